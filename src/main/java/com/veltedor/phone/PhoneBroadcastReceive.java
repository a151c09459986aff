/*
 * Reacts to call-state broadcasts; a new outgoing call is not one of them. While the phone rings,
 * auto-reconnect is on and the PHONESWITCH preference is true, it schedules message 1 on a
 * PhoneCallHandler, which starts a timed sequence of steps. An answered or idle call clears the
 * static isRunning flag. The handler checks that flag before each step, so clearing it stops the
 * sequence. The handler resets ringCount at the end, which lets the next ringing call start a new
 * sequence.
 */
package com.veltedor.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.utils.BaseUtils;
import com.veltedor.utils.ConfigurUtils;

public class PhoneBroadcastReceive extends BroadcastReceiver {
	private static Context appContext;
	public static int outgoingCallState= -1;
	static String incomingNumber = "";
	static String lastNumber="";
	int ringCount = 0;
	static boolean isRunning=false;
	final Handler handler = new PhoneCallHandler(this);
	

	public synchronized void handleCallState(Context context, Intent intent) {
		incomingNumber = intent.getStringExtra("incoming_number");
		TelephonyManager mTm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		int nowCallState = mTm.getCallState();
			switch (nowCallState) {
				case TelephonyManager.CALL_STATE_RINGING:

					if(ReceiveDeviceDataService.autoReconnect){
						isRunning=true;
						if (BaseUtils.getSharedPreferencesBolean(ConfigurUtils.PHONESWITCH,context)){
							ringCount++;
							// Only the first RINGING broadcast schedules step 1, because repeats
							// just raise the count until something resets it. The delay is 2000 ms
							// for modes 0 and 2 and 4000 ms for mode 1; any other mode schedules
							// nothing.
							if (ringCount==1){
								if(UserInfor.icallStateMode==0||UserInfor.icallStateMode==2){
									handler.sendEmptyMessageDelayed(1, 2000);
								}else if(UserInfor.icallStateMode==1){
									handler.sendEmptyMessageDelayed(1, 4000);
								}
							}
						}
					}

					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					ringCount=0;
					// With isRunning false, any step already queued in PhoneCallHandler does
					// nothing, so the chain ends at its next message.
					isRunning=false;
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					ringCount=0;
					isRunning=false;
					break;
			}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			outgoingCallState = 3;
			Log.e("Lam","phoneNumber="+incomingNumber);
		} else {
			handleCallState(context, intent);
		}

	}
}
