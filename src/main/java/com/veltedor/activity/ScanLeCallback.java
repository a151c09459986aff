/*
 * LE scan callback for ScanActivity that ignores the scan record and posts each device and RSSI to
 * the UI thread through ScanDeviceRunnable.
 */
package com.veltedor.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanLeCallback implements BluetoothAdapter.LeScanCallback {
    final ScanActivity activity;

    ScanLeCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new ScanDeviceRunnable(this,device,rssi));
    }
}
