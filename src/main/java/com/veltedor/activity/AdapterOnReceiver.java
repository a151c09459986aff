package com.veltedor.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the scan screen's scan once the adapter it switched on reports that it is on.
 */
class AdapterOnReceiver extends BroadcastReceiver {
    final ScanActivity activity;

    AdapterOnReceiver(ScanActivity activity) {
        this.activity = activity;
    }

    /**
     * It unregisters itself and clears the activity's reference before scanning, so the scan
     * starts once. Other states leave it registered.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
            activity.unregisterReceiver(this);
            activity.adapterReceiver = null;
            activity.startScan();
        }
    }
}
