/*
 * On each hour change, resets the minute wheel to 0..59 and sends an ordered broadcast carrying
 * the time as "hour:minute" under "name", with "time" set to true.
 */
package com.nortanor.view;

import android.content.Intent;

// 小时监听
class HourChangeListener implements OnWheelChangedListener{
	
	final TimePicker timePicker;

	HourChangeListener(TimePicker timePicker) {
		this.timePicker = timePicker;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		timePicker.minuteWheel.setAdapter(new WheelAdapter(0, 59));
		Intent intent = new Intent("com.veltedor.android.USER_ACTION");
		intent.putExtra("time", true);
		intent.putExtra("name", timePicker.getTime());
		timePicker.context.sendOrderedBroadcast(intent, null);
	}

}
