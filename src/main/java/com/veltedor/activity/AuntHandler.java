/*
 * Runs AuntActivity's UI steps on the handler's thread by message.what. Code 1 redraws the
 * calendar and its title, 2 shows the layout for UserInfor.iauntStateMode and applies settings,
 * and 3 closes the loading dialog with a failure toast. Code 4 shows the dialog, then queues 2.
 * Code 5 closes the dialog, cancels a pending 3 and finishes the activity after a send. Each case
 * also clears messages of its own code still queued on activity.handler.
 */
package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;

class AuntHandler extends Handler
{

    final AuntActivity activity;

    AuntHandler(AuntActivity auntactivity)
    {
        super();
        activity = auntactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1:
            activity.calendarTitle.setText(String.valueOf(activity.calendarView.getYearAndmonth()));
            activity.calendarView.invalidate();
            if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
            activity.handler.removeMessages(1);
            break;

        case 2:
            // A mode outside 0 to 2 keeps the current pattern, though settings are still applied.
            if(UserInfor.iauntStateMode == 0)
                activity.showPatternOne();
            else
            if(UserInfor.iauntStateMode == 1)
                activity.showPatternTwo();
            else
            if(UserInfor.iauntStateMode == 2)
                activity.showPatternThree();
            activity.applySettings(activity.isSettingOpen);
            activity.handler.removeMessages(2);
            break;

        case 3:
            if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
            {
                activity.loadingDialog.dismiss();
                // The toast appears only while the dialog is up, so a 3 arriving after 5 closed it
                // shows nothing.
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.clock_forgot03), Toast.LENGTH_SHORT).show();
            }
            activity.handler.removeMessages(3);
            break;

        case 4:
            activity.loadingDialog.show();
            activity.handler.sendEmptyMessage(2);
            activity.handler.removeMessages(4);
            break;

        case 5:
            if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
            {
                activity.handler.removeMessages(3);
                activity.loadingDialog.dismiss();
            }
            if(activity.isSending)
            {
                // Clearing isSending first keeps a second 5 from finishing the activity again.
                activity.isSending = false;
                activity.finish();
            }
            activity.handler.removeMessages(5);
            break;
        }
    }
}
