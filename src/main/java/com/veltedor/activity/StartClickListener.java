package com.veltedor.activity;

import android.view.View;

/**
 * Click handler whose only action is asking the firmware update activity to refresh its views.
 */
class StartClickListener implements View.OnClickListener {

	final FwUpdateActivity activity;
	
	StartClickListener(FwUpdateActivity fwUpdateActivity) {
		activity=fwUpdateActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.refreshViews();
	}
}
