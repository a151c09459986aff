package com.veltedor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.ClockIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the alarm list; each row shows the time, an on/off switch and seven day buttons from
 * Sunday to Saturday.
 */
public class ClockListAdapter extends BaseAdapter
{

    Context context;
    LayoutInflater inflater;
    List clocks;

    public ClockListAdapter(List list, Context context1)
    {
        // The new list is replaced at once; the adapter shares the caller's list, so changes made
        // through it show up in the rows.
        clocks = new ArrayList();
        clocks = list;
        context = context1;
    }

    public int getCount()
    {
        return clocks.size();
    }

    public Object getItem(int i)
    {
        return clocks.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * Builds the holder only when a row is first inflated; recycled rows reuse it.
     */
    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        final ClockViewHolder holder;
        if(view == null)
        {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.clock_list_adapter, null);
            holder = new ClockViewHolder(this);
            holder.clockLine = (LinearLayout)view.findViewById(R.id.line_clock);
            holder.repeatLine = (LinearLayout)view.findViewById(R.id.line_rep);
            holder.timeText = (TextView)view.findViewById(R.id.tv_show_time);
            holder.noonText = (TextView)view.findViewById(R.id.tv_show_noon);
            holder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
            holder.sunButton = (Button)view.findViewById(R.id.btn_ri);
            holder.monButton = (Button)view.findViewById(R.id.btn_yi);
            holder.tueButton = (Button)view.findViewById(R.id.btn_er);
            holder.wedButton = (Button)view.findViewById(R.id.btn_san);
            holder.thuButton = (Button)view.findViewById(R.id.btn_si);
            holder.friButton = (Button)view.findViewById(R.id.btn_wu);
            holder.satButton = (Button)view.findViewById(R.id.btn_liu);
            view.setTag(holder);
        } else
        {
            holder = (ClockViewHolder)view.getTag();
        }
        // A recycled row gets a listener for the position it now shows.
        holder.checkBox.setOnCheckedChangeListener(new AlarmCheckListener(this, position, holder));
        ClockIcon clockicon = (ClockIcon)clocks.get(position);
        holder.timeText.setText(clockicon.getsTime());
        holder.noonText.setText(clockicon.getsNoon());
        // Setting the checked state here can trigger the row's change listener when the value
        // differs.
        holder.checkBox.setChecked(clockicon.isbCheck());
        LinearLayout linearlayout = holder.repeatLine;
        int i;
        int j;
        LinearLayout linearlayout1;
        int k;
        Button button1;
        boolean flag;
        boolean flag1;
        boolean flag2;
        boolean flag3;
        boolean flag4;
        boolean flag5;
        boolean flag6;
        Button button2;
        Button button3;
        Button button4;
        Button button5;
        Button button6;
        Button button7;
        int i1;
        int j1;
        int k1;
        int l1;
        int i2;
        int j2;
        // The repeat-day row is shown only for an enabled alarm (0 = VISIBLE, 8 = GONE).
        if(clockicon.isbCheck())
            i = 0;
        else
            i = 8;
        linearlayout.setVisibility(i);
        linearlayout1 = holder.clockLine;
        // Enabled alarms use background 01, disabled ones background 03.
        if(clockicon.isbCheck())
            j = R.drawable.clock_setting_bg01;
        else
            j = R.drawable.clock_setting_bg03;
        linearlayout1.setBackgroundResource(j);
        // Each day button uses day_bg02 when that day repeats and day_bg01 when it does not.
        button1 = holder.sunButton;
        flag = clockicon.isbSun();
        if(flag)
            k = R.drawable.day_bg02;
        else
            k = R.drawable.day_bg01;
        button1.setBackgroundResource(k);
        button2 = holder.monButton;
        if(clockicon.isbMon())
            flag1 = true;
        else
            flag1 = false;
        if(flag1)
            i1 = R.drawable.day_bg02;
        else
            i1 = R.drawable.day_bg01;
        button2.setBackgroundResource(i1);
        button3 = holder.tueButton;
        if(clockicon.isbTue())
            flag2 = true;
        else
            flag2 = false;
        if(flag2)
            j1 = R.drawable.day_bg02;
        else
            j1 = R.drawable.day_bg01;
        button3.setBackgroundResource(j1);
        button4 = holder.wedButton;
        if(clockicon.isbWed())
            flag3 = true;
        else
            flag3 = false;
        if(flag3)
            k1 = R.drawable.day_bg02;
        else
            k1 = R.drawable.day_bg01;
        button4.setBackgroundResource(k1);
        button5 = holder.thuButton;
        if(clockicon.isbThu())
            flag4 = true;
        else
            flag4 = false;
        if(flag4)
            l1 = R.drawable.day_bg02;
        else
            l1 = R.drawable.day_bg01;
        button5.setBackgroundResource(l1);
        button6 = holder.friButton;
        if(clockicon.isbFri())
            flag5 = true;
        else
            flag5 = false;
        if(flag5)
            i2 = R.drawable.day_bg02;
        else
            i2 = R.drawable.day_bg01;
        button6.setBackgroundResource(i2);
        button7 = holder.satButton;
        if(clockicon.isbSat())
            flag6 = true;
        else
            flag6 = false;
        if(flag6)
        {
            j2 = R.drawable.day_bg02;
        } else
        {
            j2 = R.drawable.day_bg01;
        }
        button7.setBackgroundResource(j2);
        return view;
    }
}
