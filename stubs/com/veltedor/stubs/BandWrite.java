// Stands in for the band's radio receiving one write of the app: the band takes it after the
// app's write call has returned.
package com.veltedor.stubs;

import android.bluetooth.BluetoothGattCharacteristic;

class BandWrite implements Runnable {
    final BandLink link;
    final BluetoothGattCharacteristic characteristic;
    final byte[] value;

    BandWrite(BandLink link, BluetoothGattCharacteristic characteristic, byte[] value) {
        this.link = link;
        this.characteristic = characteristic;
        this.value = value;
    }

    @Override
    public void run() {
        link.band.receive(link, characteristic, value);
    }
}
