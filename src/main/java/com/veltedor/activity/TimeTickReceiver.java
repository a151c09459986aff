/*
 * Updates ClockDetail's time display when a broadcast carries a true "time" extra. It pads the
 * picker's hour and minute to two digits, shows them as HH:MM and picks the morning or afternoon
 * label. It calls abortBroadcast on every broadcast, which stops an ordered broadcast from
 * reaching lower-priority receivers.
 */
package com.veltedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.truly.itrd.eTimerG.R;

class TimeTickReceiver extends BroadcastReceiver
{

    final ClockDetail detail;

    TimeTickReceiver(ClockDetail clockdetail)
    {
        super();
        detail = clockdetail;
    }

    public void onReceive(Context context, Intent intent)
    {
        boolean timeChanged = intent.getExtras().getBoolean("time");
        if(timeChanged)
        {
            // pad single-digit hour and minute with a leading zero
            if(detail.timePicker.getHour().length() == 1)
                detail.hourText = "0" + detail.timePicker.getHour();
            else
                detail.hourText = detail.timePicker.getHour();
            if(detail.timePicker.getMinute().length() == 1)
                detail.minText = "0" + detail.timePicker.getMinute();
            else
                detail.minText = detail.timePicker.getMinute();
            // For example, picker values "7" and "5" show as "07:05".
            detail.timeView.setText(detail.hourText + ":" + detail.minText);
            // Hours 0 to 11 count as morning, so "11" is morning and "12" is afternoon.
            if(Integer.parseInt(detail.hourText) < 12)
                detail.noonView.setText(detail.getResources().getString(R.string.morning));
            else
                detail.noonView.setText(detail.getResources().getString(R.string.afternoon));
        }
        abortBroadcast();
    }
}
