/*
 * Cancel button for the upgrade dialog: stops the activity's tasks only while a transfer is
 * active, closes the dialog, sets isUpgrading and finishes the activity.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

class OtaCancelListener implements DialogInterface.OnClickListener
{
    final OTAUpGradeActivity activity;

    OtaCancelListener(OTAUpGradeActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.updater.transferring)
            activity.cancelTasks();
        dialog.dismiss();
        activity.isUpgrading = true;
        activity.finish();
    }
}
