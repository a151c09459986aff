/*
 * Drives a firmware upgrade for OTAUpGradeActivity from Bluetooth broadcasts. A
 * control-characteristic reply fills targetInfo and starts the firmware load thread, and each
 * data-characteristic notification counts a packet and schedules the next block. A disconnect
 * schedules a reconnect in 15 seconds. A completed service scan cancels that reconnect and, during
 * an upgrade, asks the target for its image info again. State is shared through activity.updater
 * and static fields of ReceiveDeviceDataService.
 */
package com.veltedor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.BleUuids;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.lib.firmware.ByteUtils;

class OtaBroadcastReceiver extends BroadcastReceiver {

    final OTAUpGradeActivity activity;

    OtaBroadcastReceiver(OTAUpGradeActivity activity) {
        this.activity =activity;
    }

    @SuppressLint("NewApi")
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("xju", "action: " + action);
        if ("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(action)) {
            byte[] rawData = intent
                    .getByteArrayExtra("com.example.bluetooth.le.OAD_DATA");
            String uuid = intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID");
            // Without a UUID the notification cannot be routed to a characteristic, so it is
            // dropped.
            if (uuid == null) {
                return;
            }
            if (uuid.equals(activity.updater.controlCharacteristic.getUuid()
                    .toString())) {
                // Version is built from bytes 1 and 0 and length from bytes 3 and 2, so rawData
                // needs at least four bytes.
                activity.updater.targetInfo.version = ByteUtils.toShort(
                        rawData[1], rawData[0]);
                // The low bit of version picks the image type: version 3 gives 'B', version 4
                // gives 'A'.
                activity.updater.targetInfo.type = (activity.updater.targetInfo.version & 1) == 1 ? 'B': 'A';
                activity.updater.targetInfo.length = ByteUtils.toShort(
                        rawData[3], rawData[2]);
                // 请求传输文件
                new Thread(activity.updater.loadFirmwareTask).start();

            } else if (uuid.equals(activity.updater.dataCharacteristic
                    .getUuid().toString())) {// 接收状态通知
                // Any pending poll is cancelled because a status notification has arrived.
                activity.updater.pollHandler
                        .removeCallbacks(activity.updater.pollTask);
                // With autoReconnect off, message 1 goes to the activity's handler and the packet
                // is not counted or followed by another block.
                if(!ReceiveDeviceDataService.autoReconnect){
                	activity.handler.sendEmptyMessage(1);
                }else{
                	activity.updater.progress.packetCount++;
                    if (activity.updater.transferring) {
                        // Waits 5 seconds after the first packet only; the wait is posted, so the
                        // receiver's thread is not held.
                        activity.handler.postDelayed(activity.nextBlockTask,
                                activity.updater.progress.packetCount == 1 ? 5000 : 0);
                        // The text is refreshed once every timeStep packets to limit UI
                        // updates.
                        if ((activity.updater.progress.packetCount % activity.updater.timeStep) == 0) {
                            activity.runOnUiThread(new OtaTextUpdater(this));
                        }
                    }
                }
            }else if(uuid.equals(BleUuids.NOTIFY_CHAR_UUID)){//升级广播==断开连接
            	Log.i("xju","升级广播==断开连接");
            	BleCommander.bleService.disconnect();
            }
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                .equals(action)) {
        	Log.i("xju","升级断开重连线程888888888888888888888888");
            // retries is set to 9 before the reconnect task is posted 15000 ms later.
            ReceiveDeviceDataService.instance.retries = 9;
            ReceiveDeviceDataService.instance.delayHandler.postDelayed(
            		ReceiveDeviceDataService.instance.reconnectTask, 15000);
        } else if ("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS"
                .equals(action)) {
            // A successful service scan removes the pending reconnect task.
            ReceiveDeviceDataService.instance.delayHandler
                    .removeCallbacks(ReceiveDeviceDataService.instance.reconnectTask);
            if(ReceiveDeviceDataService.isOad){
                // Sleeps 1 second on the thread running onReceive before requesting target info.
                // An interruption is ignored, and the request still goes out.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                Log.i("xju","SCAN_SERVICE_SUCCESS=====getTargetImageInfo");
                activity.updater.getTargetInfo();
            }
        }
    }
}
