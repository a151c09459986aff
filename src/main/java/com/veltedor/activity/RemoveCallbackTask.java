/*
 * Runnable that cancels any pending run of activity.delayedTask still queued on activity.handler.
 */
package com.veltedor.activity;

class RemoveCallbackTask
    implements Runnable
{

    final AuntActivity activity;

    RemoveCallbackTask(AuntActivity auntactivity)
    {
        super();
        activity = auntactivity;
    }

    public void run()
    {
        activity.handler.removeCallbacks(activity.delayedTask);
    }
}
