/*
 * Dialog button listener that finishes the FwUpdateActivity held by the FwUpdateHandler it was
 * built with.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{

	final FwUpdateHandler handler;
	
	FinishOnClickListener(FwUpdateHandler fwhandler) {
		super();
		this.handler = fwhandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}

}
