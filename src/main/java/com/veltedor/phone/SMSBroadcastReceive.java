/*
 * Handles an SMS-received broadcast. It decodes the PDUs, stores each sender's contact name in the
 * static lastSender and posts SmsRetryRunnable 1200 ms later. That runnable reposts itself until
 * retryCount reaches 5, and retryCount is set to 0 here before the first post.
 */
package com.veltedor.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.veltedor.lib.contact.ContactHelper;

public class SMSBroadcastReceive extends BroadcastReceiver {
    static String lastSender = "";
    int retryCount = 0;
    Handler handler = new Handler();
    Runnable retryTask = new SmsRetryRunnable(this);

    /**
     * Copies each entry of the "pdus" extra into a byte array and builds one SmsMessage per PDU
     * with createFromPdu, so a multi-part message gives several entries.
     */
    public final SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] pdusObj = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pdus = new byte[pdusObj.length][];
        for (int i = 0; i < pdusObj.length; i++) {
            pdus[i] = (byte[]) pdusObj[i];
        }
        byte[][] pduObjs = new byte[pdus.length][];
        SmsMessage[] msgs = new SmsMessage[pduObjs.length];
        for (int i = 0, il = msgs.length; i < il; i++) {
            pduObjs[i] = pdus[i];
            msgs[i] = SmsMessage.createFromPdu(pduObjs[i]);
        }
        return msgs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {

            retryCount = 0;
            SmsMessage[] msgs = getMessagesFromIntent(intent);

            for (SmsMessage msg : msgs) {
                // Only the last message's sender remains in lastSender. Each message posts the
                // same Runnable again without removing earlier posts, so several messages start
                // several chains that share one retryCount.
                lastSender = ContactHelper.getContactName(context, msg.getOriginatingAddress());

                handler.postDelayed(retryTask, 1200);

            }

        }
    }
}
