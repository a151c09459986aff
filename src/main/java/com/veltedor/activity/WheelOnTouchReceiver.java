/*
 * Receiver that reads the "name" extra without using it and aborts the broadcast, which stops an
 * ordered broadcast from reaching lower-priority receivers.
 */
package com.veltedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WheelOnTouchReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getExtras must be non-null here, or the next line throws.
        Bundle bundle=intent.getExtras();
        bundle.getString("name");
        abortBroadcast();
    }

}
