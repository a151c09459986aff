/*
 * Runnable for a completed upgrade that cancels the activity's tasks before showing a long toast
 * and finishing the activity.
 */
package com.veltedor.activity;

import android.widget.Toast;

class OtaSuccessTask implements Runnable
{
    final OTAUpGradeActivity activity;

    OtaSuccessTask(OTAUpGradeActivity activity)
    {
        this.activity = activity;
    }
    public void run()
    {
        activity.cancelTasks();
        Toast.makeText(activity.getApplication(), "升级成功", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
