/*
 * On each minute change, sends an ordered broadcast with "time" set to true and the picker's
 * current "hour:minute" under "name".
 */
package com.nortanor.view;

import android.content.Intent;

// 分钟监听
class MinuteChangeListener implements OnWheelChangedListener{

	final TimePicker timePicker;
	
	MinuteChangeListener(TimePicker timePicker) {
		this.timePicker = timePicker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {	
		Intent intent = new Intent("com.veltedor.android.USER_ACTION");
		intent.putExtra("time", true);
		intent.putExtra("name", timePicker.getTime());
		timePicker.context.sendOrderedBroadcast(intent, null);
	}
}
