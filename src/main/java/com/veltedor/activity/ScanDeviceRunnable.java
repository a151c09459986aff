/*
 * Carries one scan result from ScanLeCallback to the UI thread, where it hands the device and its
 * signal strength to ScanActivity.addDevice.
 */
package com.veltedor.activity;

import android.bluetooth.BluetoothDevice;

class ScanDeviceRunnable implements Runnable{

    private final BluetoothDevice device;
    private final int rssi;

    final ScanLeCallback callback;

    ScanDeviceRunnable(ScanLeCallback callback, BluetoothDevice device, int rssi) {
        this.callback=callback;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        callback.activity.addDevice(device, rssi);
    }
}
