/*
 * Dialog button listener for ClockActivity whose click does nothing, so pressing it only dismisses
 * the dialog.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

class ClockNoOpListener
    implements DialogInterface.OnClickListener
{

    final ClockActivity activity;

    ClockNoOpListener(ClockActivity clockactivity)
    {
        super();
        activity = clockactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
