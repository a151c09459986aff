/*
 * Hands the BluetoothLeService to BleServiceConnection, which casts the bound IBinder to this
 * type, so the bind must be in-process.
 */
package com.veltedor.lib.bluetooth;

import android.os.Binder;

public class LocalBinder extends Binder {

	private BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }

	final BluetoothLeService getService() {
        return this.service;
    }
}
