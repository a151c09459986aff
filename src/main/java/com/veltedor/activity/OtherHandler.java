/*
 * Handler for OtherActivity with two messages: 1 resizes the battery fill icon to the current
 * level, and 2 handles a connection timeout.
 */
package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;

class OtherHandler extends Handler {
    final OtherActivity activity;

    OtherHandler(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The icon keeps its bottom edge, and its top moves up by the level's share of the
                // height. For example, bottom 200, height 100 and level "40" give 200 - 4000 / 100
                // = 160. batteryLevel must parse as an integer or parseInt throws.
                int valueTop = activity.batteryChangeIcon.getBottom()
                        - activity.batteryChangeIcon.getHeight() * Integer.parseInt(OtherActivity.batteryLevel) / 100;
                activity.batteryChangeIcon.layout(activity.batteryChangeIcon.getLeft(), valueTop,
                        activity.batteryChangeIcon.getRight(), activity.batteryChangeIcon.getBottom());
                activity.batteryChangeIcon.postInvalidate();
                break;
            case 2:
                // Only a dialog that is still showing triggers the toast and the switch to the
                // disconnected state. That switch disables closeLayout and applies
                // clock_setting_bg03.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.clock_forgot03), Toast.LENGTH_SHORT).show();
                    activity.isConnected = false;
                    activity.closeLayout.setEnabled(activity.isConnected);
                    activity.closeLayout.setBackgroundResource(activity.isConnected ?
                            R.drawable.clock_setting_bg01 : R.drawable.clock_setting_bg03);
                }
                break;
        }
    }
}
