/*
 * Caches the views of one alarm row so ClockListAdapter can rebind a recycled row without looking
 * them up again; AlarmCheckListener also uses it to restyle the row when toggled.
 */
package com.veltedor.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class ClockViewHolder
{

    CheckBox checkBox;
    LinearLayout clockLine;
    Button friButton;
    Button monButton;
    TextView noonText;
    LinearLayout repeatLine;
    Button satButton;
    Button sunButton;
    Button thuButton;
    TextView timeText;
    Button tueButton;
    final ClockListAdapter adapter;
    Button wedButton;

    ClockViewHolder(ClockListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
