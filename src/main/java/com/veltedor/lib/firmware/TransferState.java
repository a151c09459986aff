/*
 * Holds the counters of one block transfer: byte offset, next block number, total blocks and
 * elapsed milliseconds. reset restarts them at a new header.
 */
package com.veltedor.lib.firmware;

public class TransferState
{
	private FirmwareUpgrader owner;
	int offset;
	short sentBlocks;
	short totalChunks;
	int elapsed;

	public int packetCount;

	public TransferState(FirmwareUpgrader owner){
		this.owner = owner;
		this.offset = 0;
		this.sentBlocks = 0;
		this.totalChunks = 0;
		this.elapsed = 0;
		this.packetCount = 0;
	}
	void reset()
	{
		this.offset = 0;
		this.sentBlocks = 0;
		this.elapsed = 0;
		this.packetCount = 0;
		// The length is in 4-byte words, and each block carries 16 bytes, so the division is by 4.
		this.totalChunks = ((short)(owner.headerInfo.length / 4));
	}
}
