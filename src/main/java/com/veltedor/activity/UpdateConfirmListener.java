/*
 * On confirming the update dialog, clears UserInfor.bFirstLoading, sends a handshake to the device
 * through BleCommander, then opens FwUpdateActivity, so the handshake goes out before the new
 * screen starts.
 */
package com.veltedor.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;

class UpdateConfirmListener
    implements DialogInterface.OnClickListener
{

    final AboutDeviceActivity activity;

    UpdateConfirmListener(AboutDeviceActivity aboutdeviceactivity)
    {
        super();
        activity = aboutdeviceactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        UserInfor.bFirstLoading = false;
        BleCommander.sendHandshake();
        Intent intent = new Intent(activity, FwUpdateActivity.class);
        activity.startActivity(intent);
    }
}
