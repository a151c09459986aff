/*
 * Fills headerInfo from the downloaded image: the version from bytes 5 and 4, a fixed length,
 * signature bytes 8-11 and a time estimate. Then it sends the header.
 */
package com.veltedor.lib.firmware;

import android.util.Log;

final class UpgradeStarter implements Runnable {

	private FirmwareUpgrader owner;

	UpgradeStarter(FirmwareUpgrader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {


		this.owner.headerInfo.version = ByteUtils.toShort(this.owner.firmwareData[5], this.owner.firmwareData[4]);
		this.owner.headerInfo.length = 39424;

		// An odd version, such as 3, marks type 'B'.
		this.owner.headerInfo.type = ((this.owner.headerInfo.version & 0x1) == 1) ? 'B' : 'A';
		System.arraycopy(this.owner.firmwareData, 8, this.owner.headerInfo.signature, 0, 4);
		// 40 × 39424 = 1576960, shifted left 2 is 6307840, divided by 16 is 394240, and divided by
		// 1000 gives 394 seconds.
		this.owner.totalSeconds = ((this.owner.timeStep * this.owner.headerInfo.length << 2) / 16 / 1000);
		Log.i("xju", "开始跑=====");
		this.owner.sendHeader();
	}
}
