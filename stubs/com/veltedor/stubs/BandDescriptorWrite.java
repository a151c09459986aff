// Stands in for the link layer completing one descriptor write of the app after the write call has
// returned; the link is free for the next one before the app hears of it.
package com.veltedor.stubs;

import android.bluetooth.BluetoothGattDescriptor;

class BandDescriptorWrite implements Runnable {
    final BandLink link;

    BandDescriptorWrite(BandLink link) {
        this.link = link;
    }

    @Override
    public void run() {
        BluetoothGattDescriptor done = link.writing;
        link.writing = null;
        // This always reports status 0, success. On Android a failed write reports its error
        // status.
        link.app.onDescriptorWrite(link.gatt, done, 0);
    }
}
