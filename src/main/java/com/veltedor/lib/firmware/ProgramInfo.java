package com.veltedor.lib.firmware;

public class ProgramInfo {

	public Character type;
	public short version;
	public int blockCount;
	byte [] signature;
	public ProgramInfo(FirmwareUpgrader mUpgrader){
		this.signature = new byte [4];
	}

}
