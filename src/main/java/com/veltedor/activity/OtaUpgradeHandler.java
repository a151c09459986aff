/*
 * Handler for OTAUpGradeActivity that reacts only to message 1. It cancels the upgrade tasks, then
 * shows an alert whose OK button finishes the activity through OtaUpgradeDialogListener.
 */
package com.veltedor.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.truly.itrd.eTimerG.R;

class OtaUpgradeHandler extends Handler {
    final OTAUpGradeActivity activity;

    OtaUpgradeHandler(OTAUpGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Tasks are cancelled before the alert is built, so no transfer keeps running while it
            // is shown.
            activity.cancelTasks();
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getResources().getString(R.string.bind_warm))
                    .setMessage(
                            activity.getResources().getString(R.string.FirmwareUpgrade_msg))
                    .setPositiveButton(activity.getResources().getString(R.string.ok),
                            new OtaUpgradeDialogListener(this)).show();
        }
    }
}
