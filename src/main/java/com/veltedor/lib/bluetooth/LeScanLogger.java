/*
 * Scan callback shared by the start and stop scan tasks; it logs one line per result and ignores
 * the device, RSSI and scan record.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class LeScanLogger implements BluetoothAdapter.LeScanCallback {

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		Log.i("xju", "扫描10S");
	}
}
