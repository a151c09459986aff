/*
 * Handler for NomalSetActivity that handles only message 3, the binding timeout; any other message
 * is ignored.
 */
package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;

class NomalSetHandler extends Handler {
    final NomalSetActivity activity;

    NomalSetHandler(NomalSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:// 绑定时间到
                // The toast appears only if the loading dialog is still showing, so a dialog
                // already closed by a finished binding produces no timeout message.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.clock_forgot03), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
