package com.veltedor.activity;

import com.veltedor.lib.bluetooth.BleCommander;

/**
 * Switches the Bluetooth adapter on or off at the end of a firmware update, once its wait is over.
 */
class AdapterSwitchTask implements Runnable {

	final FwUpdateActivity activity;
	private final boolean on;
	
	AdapterSwitchTask(FwUpdateActivity fwUpdateActivity, boolean on) {
		activity=fwUpdateActivity;
		this.on=on;
	}
	
	@Override
	public void run() {
		if (on) {
			BleCommander.bleService.bluetoothAdapter.enable();
		} else {
			// The flag is set before the adapter is disabled, so the STATE_ON handler closes the
			// activity.
			activity.resumed=true;
			BleCommander.bleService.bluetoothAdapter.disable();
		}
	}
}
