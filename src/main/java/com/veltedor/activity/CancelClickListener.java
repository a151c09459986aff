/*
 * Click handler that cancels the firmware update and then finishes the activity, in that order.
 */
package com.veltedor.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final FwUpdateActivity activity;
	
	CancelClickListener(FwUpdateActivity fwUpdateActivity) {
		activity=fwUpdateActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cancelUpdate();
		activity.finish();
	}
}
