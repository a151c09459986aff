package com.veltedor.activity;

/**
 * Sends the next firmware block once the wait after the band's last answer is over.
 */
class OtaNextBlockTask implements Runnable
{
    final OTAUpGradeActivity activity;

    OtaNextBlockTask(OTAUpGradeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Reads transferring when it fires, not when it was posted.
     */
    public void run()
    {
        // A transfer cancelled during the wait stays cancelled.
        if (activity.updater.transferring)
            activity.updateProgress();
    }
}
