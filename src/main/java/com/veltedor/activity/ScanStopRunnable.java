package com.veltedor.activity;

import android.annotation.SuppressLint;

/**
 * Ends a scan for ScanActivity. It stops the LE scan, closes the scan dialog if it is showing, and
 * removes stopScanTask from scanHandler so a queued copy does not run again.
 */
class ScanStopRunnable implements Runnable {
    final ScanActivity activity;

    ScanStopRunnable(ScanActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        if (activity.scanDialog != null
                && activity.scanDialog.isShowing()) {
            activity.scanDialog.dismiss();
        }
        activity.scanHandler.removeCallbacks(activity.stopScanTask);
    }
}
