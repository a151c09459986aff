/*
 * Copies the updater's formatted progress text into the percent view; FwUpdateReceiver runs it on
 * the UI thread.
 */
package com.veltedor.activity;

class FwProgressTextRunnable implements Runnable {

	final FwUpdateReceiver receiver;
	
	FwProgressTextRunnable(FwUpdateReceiver fwUpdateReceiver){
		receiver=fwUpdateReceiver;
	}
	
	@Override
	public void run() {
		String txt = receiver.activity.updater.formatProgress();
		receiver.activity.percentView.setText(txt);
	}
}
