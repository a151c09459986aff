package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;

/**
 * Runs on the thread whose Looper it was created on, so the text view and Toast calls here stay on
 * that thread.
 */
class AboutDeviceHandler extends Handler
{

    final AboutDeviceActivity activity;

    AboutDeviceHandler(AboutDeviceActivity aboutdeviceactivity)
    {
        super();
        activity = aboutdeviceactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        // Shows the current app version, with a "v" placed before the version name.
        case 1: // '\001'
            activity.apkVersionView.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.about_curVersion)))).append("v").append(AboutDeviceActivity.appVersionName).toString());
            return;

        // Starts the network check on a new thread, so it does not block the handler's thread.
        case 2: // '\002'
            (new Thread(activity.networkCheckTask)).start();
            return;

        case 3: // '\003'
            Toast.makeText(activity.getApplicationContext(), "\u670D\u52A1\u5668\u5F02\u5E38\uFF01", 0).show();
            break;
        }
    }
}
