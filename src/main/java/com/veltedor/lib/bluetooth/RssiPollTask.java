package com.veltedor.lib.bluetooth;

/**
 * Asks the link for its RSSI every 2 s while it is usable.
 */
final class RssiPollTask implements Runnable {

	@Override
	public final void run() {
		if (ReceiveDeviceDataService.autoReconnect && BleCommander.bleService != null) {
			BleCommander.bleService.readRssi();
			ReceiveDeviceDataService.handler.postDelayed(ReceiveDeviceDataService.rssiPollTask, 2000L);
		}
	}
}
