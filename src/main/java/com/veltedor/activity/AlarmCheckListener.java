package com.veltedor.activity;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;

/**
 * Handles the on/off switch of alarm rows 0 to 2, then resends all three alarms to the device.
 */
class AlarmCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final ClockListAdapter adapter;
    private final int index;
    private final ClockViewHolder holder;

    AlarmCheckListener(ClockListAdapter blistdapter, int i, ClockViewHolder bviewholder)
    {
        super();
        adapter = blistdapter;
        index = i;
        holder = bviewholder;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Only indexes 0, 1 and 2 update a stored flag; any other index changes nothing but is
        // still resent.
        if(index == 0)
            UserInfor.isCheck01 = flag;
        else
        if(index == 1)
            UserInfor.isCheck02 = flag;
        else
        if(index == 2)
            UserInfor.isCheck03 = flag;
        int i;
        LinearLayout linearlayout;
        int j;
        LinearLayout linearlayout1;
        // Mirrors getView: background 01 with the days shown when on, background 03 with the days
        // hidden (8 = GONE) when off.
        if(flag)
            i = R.drawable.clock_setting_bg01;
        else
            i = R.drawable.clock_setting_bg03;
        linearlayout = holder.clockLine;
        j = 8;
        if(!flag)
        {
            linearlayout.setBackgroundResource(i);
            linearlayout1 = holder.repeatLine;
            if(flag)
                j = 0;
            linearlayout1.setVisibility(j);
        } else
        {
            linearlayout.setBackgroundResource(i);
            linearlayout1 = holder.repeatLine;
            if(flag)
                j = 0;
            linearlayout1.setVisibility(j);
        }
        // Hours and minutes must be decimal strings; each day mask is parsed as binary, e.g.
        // "0000011" gives 3. All three alarms are sent each time.
        BleCommander.sendAlarm(UserInfor.isCheck01, (byte)Integer.parseInt(UserInfor.sHour01), (byte)Integer.parseInt(UserInfor.sMin01), (byte)Integer.parseInt(UserInfor.m_sAlarmFrist, 2), UserInfor.alarmvibrationMode01, UserInfor.isCheck02, (byte)Integer.parseInt(UserInfor.sHour02), (byte)Integer.parseInt(UserInfor.sMin02), (byte)Integer.parseInt(UserInfor.m_sAlarmSecond, 2), UserInfor.alarmvibrationMode02, UserInfor.isCheck03, (byte)Integer.parseInt(UserInfor.sHour03), (byte)Integer.parseInt(UserInfor.sMin03), (byte)Integer.parseInt(UserInfor.m_sAlarmThrid, 2), UserInfor.alarmvibrationMode03, 1000);
    }

}
