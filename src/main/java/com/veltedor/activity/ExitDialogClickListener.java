/*
 * Dialog button handler that cancels the update only while a transfer is running, then dismisses
 * the dialog and finishes the activity.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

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
		activity.upgrading = true;
		activity.finish();
	}
}
