/*
 * Dialog button listener for AboutDeviceActivity whose click does nothing, so pressing it only
 * dismisses the dialog.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

class NoOpDialogListener
    implements DialogInterface.OnClickListener
{

    final AboutDeviceActivity activity;

    NoOpDialogListener(AboutDeviceActivity aboutdeviceactivity)
    {
        super();
        activity = aboutdeviceactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
