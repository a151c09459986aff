package com.veltedor.activity;

import android.content.DialogInterface;

import com.veltedor.btlinker.ClockIcon;

/**
 * Delete confirmation for the clock at a fixed list position captured when the dialog was built.
 */
class ClockDeleteListener
    implements DialogInterface.OnClickListener
{

    final ClockActivity activity;
    private final int position;

    ClockDeleteListener(ClockActivity clockactivity, int position)
    {
        super();
        activity = clockactivity;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The item is read before removeClock so the same object can then be taken out of
        // clockList.
        activity.currentClock = (ClockIcon)activity.clockListView.getItemAtPosition(position);
        activity.removeClock(position);
        activity.clockList.remove(activity.currentClock);
        // The adapter must be told of the change, or the list keeps drawing the removed row.
        activity.clockAdapter.notifyDataSetChanged();
    }
}
