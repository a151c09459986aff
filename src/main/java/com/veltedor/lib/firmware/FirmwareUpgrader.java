/*
 * Drives a firmware transfer over two BLE characteristics. The caller sets both characteristics,
 * then loadFirmwareTask downloads the image and posts startTask, which fills headerInfo and calls
 * sendHeader. The header goes out on the control characteristic and resets the shared
 * TransferState. Each sendNextBlock call then writes one 18-byte block on the data characteristic
 * and advances the offset, block count and percent. ProgressPoller, rescheduled after every block,
 * rewrites the last block while transferring stays true.
 */
package com.veltedor.lib.firmware;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.util.ArrayList;

public class FirmwareUpgrader {
	/**
	 * These are milliseconds added to progress.elapsed per sendNextBlock call, and also used by
	 * UpgradeStarter to estimate totalSeconds.
	 */
	public int timeStep = 40;
	public BluetoothGattCharacteristic controlCharacteristic = null;
	public BluetoothGattCharacteristic dataCharacteristic = null;
	byte [] firmwareData;
	ArrayList firmwareNames;
	/**
	 * One buffer is reused for every block: a 2-byte block number followed by 16 image bytes.
	 */
	private final byte [] blockBuffer;
	public ProgramInfo headerInfo;
	public ProgramInfo targetInfo;
	public TransferState progress;
	public boolean transferring;
	int totalSeconds;
	public int percent = 0;
	private Context context;

	public Runnable loadFirmwareTask;
	public FirmwareUpgrader(Context  context){
		this.firmwareData = new byte[262144];
		this.blockBuffer = new byte[18];
		this.headerInfo = new ProgramInfo(this);
		this.targetInfo = new ProgramInfo(this);
		this.progress = new TransferState(this);
		this.transferring = false;
		this.totalSeconds = 0;
		this.loadFirmwareTask = new FirmwareListLoader(this);

		// Handler() with no arguments binds to the looper of the constructing thread, so the
		// upgrader must be built on a thread that has one.
		this.workerHandler = new Handler();
		this.startTask = new UpgradeStarter(this);
		this.pollHandler = new Handler();
		this.pollTask = new ProgressPoller(this);
		this.context=context;
		this.firmwareNames=new ArrayList();
	}
	Handler workerHandler;
	Runnable startTask;
	public Handler pollHandler;
	public Runnable pollTask;
	/**
	 * The write result is returned only after a 1.5-second sleep that blocks the calling thread.
	 */
	private static boolean writeCharacteristicAndWait(
			BluetoothGattCharacteristic characteristic, byte value) {

		Log.i("xju", "writeCharacteristic===="+ "2"+"==pa"+characteristic);
		boolean write = BleCommander.bleService.writeCharacteristicValue(characteristic, value);
		try {
			Thread.sleep(1500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        return write;
	}
	private static boolean enableNotificationAndWait(
			BluetoothGattCharacteristic characteristic, boolean enable) {
		BleCommander.bleService.enableNotification(characteristic, true);
		try {
			Thread.sleep(1500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return true;
	}
	/**
	 * The version's low bit is dropped, and the length in 4-byte words becomes bytes. For example,
	 * 39424 words is 157696 bytes.
	 */
	public String formatHeader(ProgramInfo programInfo) {
		int version = programInfo.version >> 1;
		int size = programInfo.length << 2;
		return String.format("Type: %c Ver.: %d Size: %d", programInfo.type, version, size);
	}
	public void sendHeader() {
		this.transferring = true;
		// Bytes 0-1 hold the version, low byte first. Bytes 2-3 hold the length, low byte first.
		// Bytes 4-7 hold the signature, and bytes 8-11 stay zero.
		byte [] header = new byte [12];
		header[0] = ByteUtils.lowByte(headerInfo.version);
		header[1] = ByteUtils.highByte(this.headerInfo.version);
		header[2] = ByteUtils.lowByte(this.headerInfo.length);
		header[3] = ByteUtils.highByte(this.headerInfo.length);
		System.arraycopy(headerInfo.signature, 0, header, 4, 4);
		controlCharacteristic.setValue(header);

		Log.i("xju", "123456");
		controlCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		BleCommander.bleService.writeCharacteristic(controlCharacteristic);

		// Reset recomputes totalChunks from headerInfo.length. For 39424 that is 9856.
		this.progress.reset();
	}
	public String formatProgress() {
		int secs = this.progress.elapsed / 1000;
		// The check keeps the division from running during the first second, when secs is 0.
		int byteRate = secs > 0 ? this.progress.offset / secs : 0;
		String text = String.format("Time: %.2f / %.2f min", secs / 60.0F, this.totalSeconds / 60.0F);
		text = text + String.format("    Bytes: %d (%d/sec)", this.progress.offset, byteRate);
		return text;
	}
	/**
	 * Enables notifications, then writes 0 and then 1 to the control characteristic. Each step
	 * sleeps 1.5 seconds, so this blocks for about 4.5 seconds. A failed write shows a Toast.
	 */
	public void getTargetInfo() {
		this.controlCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		enableNotificationAndWait(this.controlCharacteristic, true);
		boolean success = true;

		if(success){
			success = writeCharacteristicAndWait(this.controlCharacteristic, (byte)0);
			if(success){
				success = writeCharacteristicAndWait(this.controlCharacteristic, (byte)1);
			}else{
				success = false;
			}
		}
		if(!success){
			Toast.makeText(this.context, "Failed to get target info", Toast.LENGTH_LONG).show();
		}

	}
	public void sendNextBlock() {
		boolean success = true;
		if (this.progress.sentBlocks <= this.progress.totalChunks) {
			this.transferring = true;
			this.blockBuffer[0] = ByteUtils.lowByte(this.progress.sentBlocks);
			this.blockBuffer[1] = ByteUtils.highByte(this.progress.sentBlocks);
			// The offset grows by 16 per accepted block, so block 2 carries image bytes 32 to 47.
			System.arraycopy(this.firmwareData, this.progress.offset, this.blockBuffer, 2, 16);
			this.dataCharacteristic.setValue(this.blockBuffer);


			Log.i("xju", "mProgInfo.iBlocks==="+this.progress.sentBlocks+"----"+this.progress.totalChunks);
			success = BleCommander.bleService.writeCharacteristic(dataCharacteristic);

			// The poll restarts 5 seconds after each write, so ProgressPoller rewrites a block
			// only when no newer block follows within that time.
			this.pollHandler.removeCallbacks(this.pollTask);
			this.pollHandler.postDelayed(this.pollTask, 5000L);

			// 块号到 9855 时结束传输
			if (this.progress.sentBlocks == 9855) {
				ReceiveDeviceDataService.upgradeState = 2;
				this.transferring = false;
			}
			// The counters advance only on an accepted write. A rejected write leaves them, so the
			// next call sends the same block again.
			if (success) {
				this.progress.sentBlocks++;
				this.progress.offset += 16; //传送数据
				// For example, 4928 of 9856 blocks gives 50.
				this.percent = (this.progress.sentBlocks * 100 / this.progress.totalChunks);
			} else {
				this.transferring = false;
			}
		} else {
			this.transferring = false;
		}
		// Elapsed time grows on every call, even when no block is sent.
		this.progress.elapsed += timeStep;
	}
}
