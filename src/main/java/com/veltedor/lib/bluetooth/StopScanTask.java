package com.veltedor.lib.bluetooth;

/**
 * stops the LE scan
 */
final class StopScanTask implements Runnable {

	@Override
	public final void run() {
		// Must be given the same callback instance that started the scan.
		BleScanner.adapter.stopLeScan(BleScanner.callback);
	}
}
