package com.veltedor.activity;

/**
 * Sends the next firmware block once the wait after the band's last answer is over.
 */
class FwNextBlockTask implements Runnable {

	final FwUpdateActivity activity;
	
	FwNextBlockTask(FwUpdateActivity fwUpdateActivity) {
		activity=fwUpdateActivity;
	}
	
	/**
	 * The flag is read when the task fires, not when it was posted.
	 */
	@Override
	public void run() {
		// A transfer cancelled during the wait stays cancelled.
		if (activity.updater.transferring) {
			activity.refreshProgress();
		}
	}
}
