// Stands in for the band's advertising: once a second, while powered and not connected, each LE
// scan the app has running sees the band with its RSSI.
package com.veltedor.stubs;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

class BandAdvertiser implements Runnable {
    final Band band;

    BandAdvertiser(Band band) {
        this.band = band;
    }

    @Override
    public void run() {
        if (!band.powered) {
            return;
        }
        if (band.link == null) {
            List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<BluetoothAdapter.LeScanCallback>(
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
            for (BluetoothAdapter.LeScanCallback scan : scans) {
                // The scan record is empty here, while a real one carries the band's advertised
                // bytes.
                scan.onLeScan(band.device, band.rssi, new byte[0]);
            }
        }
        band.handler.postDelayed(this, 1000);
    }
}
