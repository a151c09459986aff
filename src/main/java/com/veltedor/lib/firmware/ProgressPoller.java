package com.veltedor.lib.firmware;

import com.veltedor.lib.bluetooth.BleCommander;

final class ProgressPoller implements Runnable {


	private FirmwareUpgrader owner;

	ProgressPoller(FirmwareUpgrader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Resends the block while the transfer runs; once it has ended the poller stops.
		if (this.owner.transferring) {
			BleCommander.bleService.writeCharacteristic(this.owner.dataCharacteristic);
			// It reschedules only while transferring, so clearing that flag ends the loop after at
			// most one more run.
			this.owner.pollHandler.postDelayed(this.owner.pollTask, 5000L);
		}
	}
}
