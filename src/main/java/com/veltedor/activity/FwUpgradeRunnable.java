package com.veltedor.activity;

import com.veltedor.lib.bluetooth.BleCommander;

/**
 * Cancels the update, then turns Bluetooth off after the wait.
 */
class FwUpgradeRunnable implements Runnable {

	final FwUpdateActivity activity;
	
	FwUpgradeRunnable(FwUpdateActivity fwUpdateActivity) {
		activity=fwUpdateActivity;
	}
	
	@Override
	public void run() {
		activity.updater.formatProgress();
		activity.cancelUpdate();
		try {
			wait(1000*10);
		} catch (Exception e) {
		}
		// The flag is set before the adapter is disabled, so the STATE_ON handler closes the
		// activity.
		activity.resumed=true;
		BleCommander.bleService.bluetoothAdapter.disable();
	}
}
