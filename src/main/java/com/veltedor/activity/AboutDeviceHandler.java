/*
 * Runs AboutDeviceActivity's UI work on the handler's thread, chosen by message.what. Code 1
 * writes the app version label, 2 starts activity.updateCheckTask on a new thread, and 3 shows a
 * server-error toast, which ApkDownloadTask sends when a download fails. Any other code is
 * ignored.
 */
package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;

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

        case 1:
            activity.apkVersionView.setText(activity.getResources().getString(R.string.about_curVersion) + "v" + AboutDeviceActivity.appVersionName);
            return;

        // Starts the update check on a new thread, so it does not block the handler's thread.
        case 2:
            (new Thread(activity.updateCheckTask)).start();
            return;

        case 3:
            Toast.makeText(activity.getApplicationContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
