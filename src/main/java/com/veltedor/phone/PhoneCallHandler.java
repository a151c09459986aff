/*
 * Runs the timed command chain that PhoneBroadcastReceive starts with message 1. Each step sends a
 * mode through BleCommander and posts the next message number on the receiver's handler, so the
 * steps link through the message queue. The last step resets the receiver's ringCount instead of
 * posting. Mode 0 has five steps 3000 ms apart, mode 1 has three steps 6000 ms apart and mode 2
 * has four steps 4000 ms apart.
 */
package com.veltedor.phone;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;

class PhoneCallHandler extends Handler {
    final PhoneBroadcastReceive receiver;

    PhoneCallHandler(PhoneBroadcastReceive receive) {
        receiver = receive;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("handleMessage=", String.valueOf(msg.what));
        Log.e("isrun=", String.valueOf(PhoneBroadcastReceive.isRunning));
        if (PhoneBroadcastReceive.isRunning) {

            // The mode is read again at every step, so changing UserInfor.icallStateMode mid-chain
            // continues in the other table at the current message number. A number that table
            // lacks hits default and ends the chain without resetting ringCount, so later rings
            // schedule nothing until an OFFHOOK or IDLE broadcast resets it.
            if (UserInfor.icallStateMode == 0) {
                switch (msg.what) {
                    default:
                        return;
                    case 1:
                        // The first step sends mode 3 and every later step sends mode 0. Trace for
                        // mode 0: message 1 arrives 2000 ms after ringing, and messages 2 to 5
                        // follow at 5000, 8000, 11000 and 14000 ms.
                        BleCommander.sendMode(3);
                        receiver.handler.sendEmptyMessageDelayed(2, 3000);
                        return;
                    case 2:
                        BleCommander.sendMode(0);
                        receiver.handler.sendEmptyMessageDelayed(3, 3000);
                        return;
                    case 3:
                        BleCommander.sendMode(0);
                        receiver.handler.sendEmptyMessageDelayed(4, 3000);
                        return;
                    case 4:
                        BleCommander.sendMode(0);
                        receiver.handler.sendEmptyMessageDelayed(5, 3000);
                        return;
                    case 5:
                        BleCommander.sendMode(0);
                        // Resetting ringCount lets a later RINGING broadcast start a new chain.
                        receiver.ringCount = 0;
                        return;
                }
            } else if (UserInfor.icallStateMode == 1) {
                switch (msg.what) {
                    default:
                        return;
                    case 1:
                        BleCommander.sendMode(3);
                        // Trace for mode 1: step 1 runs 4000 ms after ringing, and steps 2 and 3
                        // run at 10000 and 16000 ms.
                        receiver.handler.sendEmptyMessageDelayed(2, 6000);
                        return;
                    case 2:
                        BleCommander.sendMode(0);
                        receiver.handler.sendEmptyMessageDelayed(3, 6000);
                        return;
                    case 3:
                        BleCommander.sendMode(0);
                        receiver.ringCount = 0;
                        return;
                }
            } else if (UserInfor.icallStateMode == 2) {
                switch (msg.what) {
                    default:
                        return;
                    case 1:
                        BleCommander.sendMode(3);
                        // Trace for mode 2: steps run at 2000, 6000, 10000 and 14000 ms after
                        // ringing.
                        receiver.handler.sendEmptyMessageDelayed(2, 4000);
                        return;
                    case 2:
                        BleCommander.sendMode(0);
                        receiver.handler.sendEmptyMessageDelayed(3, 4000);
                        return;
                    case 3:
                        BleCommander.sendMode(0);
                        receiver.handler.sendEmptyMessageDelayed(4, 4000);
                        return;
                    case 4:
                        BleCommander.sendMode(0);
                        receiver.ringCount = 0;
                        return;
                }
            }
        }
    }
}
