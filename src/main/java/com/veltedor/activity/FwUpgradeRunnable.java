package com.veltedor.activity;

/**
 * Cancels the update, then turns Bluetooth off after a ten second wait that does not hold up the
 * UI thread.
 */
class FwUpgradeRunnable implements Runnable {

	final FwUpdateActivity activity;
	
	FwUpgradeRunnable(FwUpdateActivity fwUpdateActivity) {
		activity=fwUpdateActivity;
	}
	
	@Override
	public void run() {
		activity.cancelUpdate();
		activity.uiHandler.postDelayed(new AdapterSwitchTask(activity, false), 1000*10);
	}
}
