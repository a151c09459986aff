/*
 * Reposts itself every 800 ms on the receiver's handler, counting its runs in the receiver's
 * retryCount, and on the fifth run removes any pending posts. Trace for one post: runs at 1200,
 * 2000, 2800, 3600 and 4400 ms.
 */
package com.veltedor.phone;

class SmsRetryRunnable implements Runnable {
    final SMSBroadcastReceive receiver;

    SmsRetryRunnable(SMSBroadcastReceive receive) {
        receiver = receive;
    }

    @Override
    public void run() {
        receiver.retryCount += 1;
        if (receiver.retryCount < 5) {//只返回5次
            receiver.handler.postDelayed(receiver.retryTask, 800);
            return;
        } else {
            receiver.handler.removeCallbacks(receiver.retryTask);
            return;
        }
    }
}
