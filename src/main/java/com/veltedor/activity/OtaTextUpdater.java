/*
 * Posted by OtaBroadcastReceiver through runOnUiThread, so percentText is set on the UI thread
 * from updater.formatProgress.
 */
package com.veltedor.activity;

class OtaTextUpdater implements Runnable {

    final OtaBroadcastReceiver receiver;

    OtaTextUpdater(OtaBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        String text = receiver.activity.updater.formatProgress();
        receiver.activity.percentText.setText(text);
    }
}
