package com.veltedor.activity;

/**
 * Shows the updater's progress text in the activity's percent view.
 */
class FwVersionTextRunnable implements Runnable {

	final FwUpdateReceiver receiver;
	
	FwVersionTextRunnable(FwUpdateReceiver fwUpdateReceiver){
		receiver=fwUpdateReceiver;
	}
	
	@Override
	public void run() {
		String txt = receiver.activity.updater.formatProgress();
		receiver.activity.percentView.setText(txt);
	}
}
