/*
 * Handles the bind result for BleCommander. It takes the BluetoothLeService from LocalBinder,
 * initializes it, and connects to the address remembered by BleCommander.connect; losing the
 * service clears the shared reference, so sendPacket stops writing.
 */
package com.veltedor.lib.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class BleServiceConnection implements ServiceConnection {

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		BleCommander.bleService = ((LocalBinder) service).getService();
		// A failed initialize is only logged; the connect below still runs when an address is set.
		if (!BleCommander.bleService.initialize()) {
			Log.e("Lam", "Unable to initialize Bluetooth");
		}
		if ("".equals(BleCommander.deviceAddress)) {
			Log.i("xju", "没有设备");
			ReceiveDeviceDataService.scanning = true;
			return;
		}
		// 连接设备
		BleCommander.bleService.connect(BleCommander.deviceAddress);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.i("xju", "onServiceDisconnected");
		BleCommander.bleService = null;
	}
}
