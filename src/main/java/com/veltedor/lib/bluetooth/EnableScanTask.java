/*
 * Turns Bluetooth on, queues the scan start 10 s later, and restarts ReceiveDeviceDataService's 15
 * s reconnect timer, removing pending runs first so only one stays queued.
 */
package com.veltedor.lib.bluetooth;

final class EnableScanTask implements Runnable {
	@Override
	public final void run() {
		BleScanner.enableAdapter();
		BleScanner.startScanHandler.postDelayed(BleScanner.startScanRunnable, 10 * 1000L);
		ReceiveDeviceDataService.enabled = true;
		ReceiveDeviceDataService.instance.delayHandler.removeCallbacks(
				ReceiveDeviceDataService.instance.reconnectTask);
		ReceiveDeviceDataService.instance.delayHandler.postDelayed(
				ReceiveDeviceDataService.instance.reconnectTask,
				15 * 1000L);
	}
}
