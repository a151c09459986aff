package com.veltedor.activity;

import android.content.DialogInterface;

/**
 * Confirms exit: cancels only a transfer that is running, then closes.
 */
class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final FwUpdateActivity activity;
	
	ExitDialogClickListener(FwUpdateActivity fwUpdateActivity) {
		activity=fwUpdateActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.updater.transferring) {
			activity.cancelUpdate();
		}
		dialog.dismiss();
		// The flag is set before finish() so lifecycle code sees the exit as coming from here.
		activity.upgrading = true;
		activity.finish();
	}
}
