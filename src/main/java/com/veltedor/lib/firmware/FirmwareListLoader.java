/*
 * Runs the download step: fetches the firmware list, downloads one named image into
 * owner.firmwareData, and on success posts startTask to workerHandler.
 */
package com.veltedor.lib.firmware;

final class FirmwareListLoader
		implements Runnable{
	FirmwareListLoader(FirmwareUpgrader owner) {
		this.owner = owner;
	}
	private FirmwareUpgrader owner;
	@Override
	public final void run()  {
		owner.firmwareNames = FirmwareDownloader.fetchFirmwareList();
		if (owner.firmwareNames == null) {
			return;
		}
		// Target type 'A' downloads list entry 1 and 'B' entry 0. Any other type downloads
		// nothing.
		if (owner.targetInfo.type == 'A') {
			owner.firmwareData = FirmwareDownloader.downloadFirmware((String)owner.firmwareNames.get(1));
			if (owner.firmwareData != null) {
				owner.workerHandler.post(owner.startTask);
			}
		}
		else if (owner.targetInfo.type == 'B') {
			owner.firmwareData = FirmwareDownloader.downloadFirmware((String)owner.firmwareNames.get(0));
			if (owner.firmwareData != null) {
				owner.workerHandler.post(owner.startTask);
			}
		}
	}
}
