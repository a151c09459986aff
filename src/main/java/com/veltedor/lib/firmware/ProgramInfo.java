/*
 * Holds an image's type letter, version, length in 4-byte words, and signature.
 */
package com.veltedor.lib.firmware;

public class ProgramInfo {

	public Character type;
	public short version;
	public int length;
	byte [] signature;
	public ProgramInfo(FirmwareUpgrader owner){
		this.signature = new byte [4];
	}

}
