/*
 * Needs BleScanner.adapter from initAdapter; because startLeScan and stopLeScan get the same
 * shared callback, the stop task can end this scan.
 */
package com.veltedor.lib.bluetooth;

/**
 * start scan for 10 seconds
 */
final class StartScanTask implements Runnable {

	@Override
	public final void run() {
		BleScanner.adapter.startLeScan(BleScanner.callback);
		BleScanner.stopScanHandler.postDelayed(BleScanner.stopScanRunnable, 10 * 1000L);
	}
}
