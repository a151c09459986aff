/*
 * Responds to one alarm row's on/off box. It saves the state into the matching shared UserInfor
 * flag, restyles the row, then sends the settings of all three alarms to the device through
 * BleCommander. Each listener is tied to a fixed row index by ClockListAdapter.getView.
 */
package com.veltedor.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;

class AlarmCheckListener
    implements CompoundButton.OnCheckedChangeListener
{

    final ClockListAdapter adapter;
    private final int index;
    private final ClockViewHolder holder;

    AlarmCheckListener(ClockListAdapter adapter, int index, ClockViewHolder holder)
    {
        super();
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only indexes 0 to 2 map to a flag; any other index still restyles the row and resends
        // the three stored alarms.
        if(index == 0)
            UserInfor.isCheck01 = isChecked;
        else
        if(index == 1)
            UserInfor.isCheck02 = isChecked;
        else
        if(index == 2)
            UserInfor.isCheck03 = isChecked;
        // Mirrors getView: background 01 with the days shown when on, background 03 with the days
        // hidden when off.
        holder.clockLine.setBackgroundResource(isChecked ? R.drawable.clock_setting_bg01 : R.drawable.clock_setting_bg03);
        holder.repeatLine.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Hours and minutes parse as decimal, while the day strings parse as binary, so "0000101"
        // becomes 5 before the byte cast; a non-numeric string throws NumberFormatException here.
        BleCommander.sendAlarm(UserInfor.isCheck01, (byte)Integer.parseInt(UserInfor.sHour01), (byte)Integer.parseInt(UserInfor.sMin01), (byte)Integer.parseInt(UserInfor.m_sAlarmFrist, 2), UserInfor.alarmvibrationMode01, UserInfor.isCheck02, (byte)Integer.parseInt(UserInfor.sHour02), (byte)Integer.parseInt(UserInfor.sMin02), (byte)Integer.parseInt(UserInfor.m_sAlarmSecond, 2), UserInfor.alarmvibrationMode02, UserInfor.isCheck03, (byte)Integer.parseInt(UserInfor.sHour03), (byte)Integer.parseInt(UserInfor.sMin03), (byte)Integer.parseInt(UserInfor.m_sAlarmThrid, 2), UserInfor.alarmvibrationMode03, 1000);
    }

}
