/*
 * Runnable that asks BleCommander to send the time, passing 0.
 */
package com.veltedor.activity;

import com.veltedor.lib.bluetooth.BleCommander;

class SendTimeRunnable implements Runnable {
    final ScanActivity activity;

    SendTimeRunnable(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BleCommander
                .sendTime(0);
    }
}
