/*
 * Shows a list of ClockIcon alarms, one row per entry with the time, a morning or afternoon label,
 * an on/off check box and seven repeat-day buttons. getView inflates a row once and caches its
 * views in a ClockViewHolder. On every bind it attaches a fresh AlarmCheckListener, so toggling
 * the box updates UserInfor and resends the alarms.
 */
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

import java.util.List;

public class ClockListAdapter extends BaseAdapter
{

    Context context;
    /**
     * Created on the first inflation and kept for later rows.
     */
    LayoutInflater inflater;
    /**
     * Holds ClockIcon entries; getView casts each item, so any other type throws
     * ClassCastException.
     */
    List clocks;

    public ClockListAdapter(List list, Context context)
    {
        // The adapter shares the caller's list, so changes made through it show up in the rows.
        clocks = list;
        this.context = context;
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
        // The id is just the position, so it shifts when an entry above is removed.
        return i;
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
            // Storing the holder as the tag lets a recycled row skip the findViewById calls.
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
        // setChecked notifies the listener attached above only when the box's state really
        // changes, so binding a recycled row can itself run AlarmCheckListener and send the
        // alarms.
        holder.checkBox.setChecked(clockicon.isbCheck());
        // The repeat-day row is shown only for an enabled alarm.
        holder.repeatLine.setVisibility(clockicon.isbCheck() ? View.VISIBLE : View.GONE);
        holder.clockLine.setBackgroundResource(clockicon.isbCheck() ? R.drawable.clock_setting_bg01 : R.drawable.clock_setting_bg03);
        // Each day button shows day_bg02 when that day is selected in the ClockIcon and day_bg01
        // otherwise; every button is set on each bind, so a recycled row keeps no old day.
        holder.sunButton.setBackgroundResource(clockicon.isbSun() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        holder.monButton.setBackgroundResource(clockicon.isbMon() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        holder.tueButton.setBackgroundResource(clockicon.isbTue() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        holder.wedButton.setBackgroundResource(clockicon.isbWed() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        holder.thuButton.setBackgroundResource(clockicon.isbThu() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        holder.friButton.setBackgroundResource(clockicon.isbFri() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        holder.satButton.setBackgroundResource(clockicon.isbSat() ? R.drawable.day_bg02 : R.drawable.day_bg01);
        return view;
    }
}
