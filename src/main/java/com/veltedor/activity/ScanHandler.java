/*
 * Handler for ScanActivity with three messages: 1 reconnects to the saved address, 2 shows a
 * reconnect toast, and 3 follows a successful connection.
 */
package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class ScanHandler extends Handler {
    final ScanActivity activity;

    ScanHandler(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1// 重连
                    :
                activity.resultHandler.removeCallbacks(activity.sendTimeTask);
                BleCommander.connect(UserInfor.sMacAddress);
                break;
            case 2
                    :
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.ota_reCon), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Log.d("yyx", "连接成功！");
                // After a successful connection, the band rings.
                ReceiveDeviceDataService.findDevice();
                break;
        }
    }
}
