/*
 * Resends lastPacket every 3 s while a service is bound and autoReconnect is on. Starting from
 * writeCount 0, runs 1-4 resend and run 5 resets the count and stops, so there are four resends at
 * most.
 */
package com.veltedor.lib.bluetooth;

import android.util.Log;

final class WriteRetryTask implements Runnable {

	@Override
	public final void run() {
		BleCommander.writeCount++;
		Log.i("xju", "writeToDevices==hand=writeCount=" + BleCommander.writeCount);
		if (BleCommander.writeCount >= 5) {
			BleCommander.writeCount = 0;
			BleCommander.handler.removeCallbacks(BleCommander.retryTask);
		} else {
			if (BleCommander.bleService != null && ReceiveDeviceDataService.autoReconnect) {
				BleCommander.bleService.sendData(BleCommander.lastPacket);
				BleCommander.handler.postDelayed(BleCommander.retryTask, 3000L);
			} else {
				// This path stops without resetting writeCount.
				BleCommander.handler.removeCallbacks(BleCommander.retryTask);
			}
		}
	}
}
