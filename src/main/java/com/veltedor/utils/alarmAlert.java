/*
 * Shows one overlay dialog at a time: an alarm notice with two buttons or a low-battery notice
 * with one. Each method dismisses and clears the dialog in the static field before building its
 * own, so a new call replaces the old dialog rather than stacking on it. Each button clears the
 * field again when pressed.
 */
package com.veltedor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.lib.bluetooth.BleCommander;

public class alarmAlert {
    static AlertDialog alarmAlert;
    public static void showComeAlarm(Context context){
        Log.i("xju", alarmAlert + "====alarmAlert");
        // Dismissing the held dialog first keeps a second alarm from opening a dialog on top of
        // the first.
        if(alarmAlert != null){
            alarmAlert.dismiss();
            alarmAlert = null;
        }

        TextView title = new TextView(context);
        title.setText(R.string.alarm_list_title);
        title.setGravity(Gravity.CENTER);
        title.setHeight(100);
        title.setTextSize(20);
        TextView msg = new TextView(context);
        msg.setText(R.string.clock_forgot02);
        msg.setGravity(Gravity.CENTER);
        msg.setHeight(200);
        msg.setTextSize(18);
        alarmAlert = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.about_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The about_cancel button also sends a reset through BleCommander, while
                        // the ok button only clears the field.
                        BleCommander.sendReset();
                        alarmAlert = null;
                    }
                })
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alarmAlert = null;
                    }
                })
                .create();
        // An overlay window type lets the dialog appear from a non-activity context, which requires
        // the overlay permission; from Android 8.0 on apps may add only the application overlay.
        alarmAlert.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Custom title and message views with fixed heights of 100 and 200 pixels take the place
        // of the builder's own title and message.
        alarmAlert.setCustomTitle(title);
        alarmAlert.setView(msg);
        // Touches outside are ignored, so a button or the back key must close the dialog. Closing
        // with back leaves the field set, and the next call dismisses that dialog again.
        alarmAlert.setCanceledOnTouchOutside(false);
        alarmAlert.show();
    }
    public static void showLowBattery(Context context){
        if(alarmAlert != null){
            alarmAlert.dismiss();
            alarmAlert = null;
        }
        // A single-button variant with a plain title; its button only clears the field.
        alarmAlert = new AlertDialog.Builder(context)
                .setTitle(R.string.clock_forgot01)
                .setPositiveButton(R.string.about_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alarmAlert = null;
                    }
                })
                .create();
        alarmAlert.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        alarmAlert.setCanceledOnTouchOutside(false);
        alarmAlert.show();
    }

}
