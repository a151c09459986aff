/*
 * Dialog click handler that, whichever button it is attached to, sends the user to notification
 * settings through MainActivity.openNotificationSettings.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

class MainDialogClickListener implements
        DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainDialogClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.openNotificationSettings();
    }
}
