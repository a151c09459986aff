/*
 * Handles firmware-update messages for FwUpdateActivity. Message 1 cancels the update and shows a
 * warning dialog whose OK button finishes the activity through FinishOnClickListener; every other
 * code is ignored.
 */
package com.veltedor.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.truly.itrd.eTimerG.R;

class FwUpdateHandler extends Handler
{

	final FwUpdateActivity activity;
	
	FwUpdateHandler(FwUpdateActivity fwUpdateActivity)
	{
		super();
		activity = fwUpdateActivity;		
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Cancelling comes first, so the update is stopped before the user sees the dialog.
			activity.cancelUpdate();
			new AlertDialog.Builder(activity)
			.setTitle(activity.getResources().getString(R.string.bind_warm))
			.setMessage(activity.getResources().getString(R.string.FirmwareUpgrade_msg))
			.setPositiveButton(activity.getResources().getString(R.string.button_ok),new FinishOnClickListener(this))
			.show();
			break;

		default:
			break;
		}
	}
	

}
