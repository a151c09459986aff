/*
 * Drives a firmware update over Bluetooth LE by reacting to broadcasts. After a service scan
 * succeeds during an update, it binds the updater to the service's command and data
 * characteristics and requests target info. The reply on the control characteristic is decoded
 * into version, image type and length, and a new thread then loads the firmware. Each
 * OTA-available broadcast counts one block and schedules the next block on the activity's UI
 * handler. Disconnect and adapter-state broadcasts steer the ReceiveDeviceDataService reconnect
 * task through its shared handler, retry count and autoReconnect flag.
 */
package com.veltedor.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.BleUuids;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.lib.firmware.ByteUtils;

class FwUpdateReceiver extends BroadcastReceiver {

    final FwUpdateActivity activity;

    FwUpdateReceiver(FwUpdateActivity fwUpdateActivity) {
        activity = fwUpdateActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        Log.i("xju", "action: " + action);
        if ("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(action)) {
            final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.OAD_DATA");
            final String uuidStr = intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID");

            if (uuidStr != null) {
                // Replies are matched against the UUID of the characteristic set in the
                // scan-success branch, so that branch must run first. data must hold at least four
                // bytes, or the indexing below throws.
                if (uuidStr.equals(activity.updater.controlCharacteristic.getUuid().toString())) {
                    // The version comes from bytes 1 and 0 and the length from bytes 3 and 2, with
                    // the higher index passed first in each call.
                    activity.updater.targetInfo.version = ByteUtils.toShort(data[1], data[0]);
                    // Bit 0 of the version picks the type: for example, version 0x0103 has bit 0
                    // set, so the type is 'B', while 0x0102 gives 'A'.
                    activity.updater.targetInfo.type = (activity.updater.targetInfo.version & 0x1) == 0x1 ? 'B' : 'A';
                    activity.updater.targetInfo.length = ByteUtils.toShort(data[3], data[2]);

                    String message = activity.updater.formatHeader(activity.updater.targetInfo)
                            + "-----目前手环固件";
                    Log.i("xju", message);
                    // The load runs on its own thread, so onReceive returns without waiting. Each
                    // matching reply starts another thread.
                    new Thread(activity.updater.loadFirmwareTask).start();
                } else if (BleUuids.NOTIFY_CHAR_UUID.equals(uuidStr)) {
                    Log.i("xju", "升级广播==断开连接");
                    BleCommander.bleService.disconnect();
                }
            }
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            // Clearing autoReconnect makes a later OTA-available broadcast report not-connected
            // instead of scheduling the next block.
            ReceiveDeviceDataService.autoReconnect = false;
            // Removing the task before posting it leaves one queued reconnect, run 2000 ms later
            // with retries reset to 9.
            ReceiveDeviceDataService.instance.delayHandler.removeCallbacks(ReceiveDeviceDataService.instance.reconnectTask);
            Log.i("xju", "升级断开重连线程888888888888888888888888");
            ReceiveDeviceDataService.instance.retries = 9;
            ReceiveDeviceDataService.instance.delayHandler.postDelayed(ReceiveDeviceDataService.instance.reconnectTask,
                    2000);
        } else if ("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS".equals(action)) {
            // A finished service scan turns autoReconnect back on and drops any queued reconnect.
            ReceiveDeviceDataService.autoReconnect = true;
            ReceiveDeviceDataService.instance.delayHandler.removeCallbacks(ReceiveDeviceDataService.instance.reconnectTask);
            // During an update, the thread running onReceive is blocked for one second before the
            // characteristics are taken. Outside an update, the adapter is switched off.
            if (ReceiveDeviceDataService.isOad) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }
                Log.i("xju", "SCAN_SERVICE_SUCCESS=====getTargetImageInfo");
                // Both characteristics must be assigned before getTargetInfo, because the reply is
                // matched against controlCharacteristic's UUID above.
                activity.updater.controlCharacteristic = BluetoothLeService.commandCharacteristic;
                activity.updater.dataCharacteristic = BluetoothLeService.dataCharacteristic;
                activity.updater.getTargetInfo();
            } else {
                BleCommander.bleService.bluetoothAdapter.disable();
            }
        } else if ("com.xinruizhi.btlinker.ACTION_OTA_AVAILABLE".equals(action)) {
            // Any pending poll is stopped first, whatever the connection state.
            activity.updater.pollHandler.removeCallbacks(activity.updater.pollTask);
            if (!ReceiveDeviceDataService.autoReconnect) {
                activity.uiHandler.sendEmptyMessage(activity.msgNotConnected);
            }else{
                // packetCount rises even when transferring is false, so the delay and refresh
                // checks below count those blocks too.
                activity.updater.progress.packetCount++;
                if(activity.updater.transferring){
                    // the first block waits longer than the following ones; the wait is posted, so
                    // the receiver's thread is not held
                    activity.uiHandler.postDelayed(activity.nextBlockTask,
                            activity.updater.progress.packetCount == 1 ? 5000 : 25);
                    // The text refreshes every timeStep blocks, not after each one; a timeStep of
                    // zero throws here.
                    if(activity.updater.progress.packetCount % activity.updater.timeStep == 0){
                        activity.runOnUiThread(new FwProgressTextRunnable(this));
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // 9999 is the default for a missing extra and matches neither STATE_ON nor STATE_OFF,
            // so such a broadcast changes nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 9999);
            if (state == BluetoothAdapter.STATE_ON) {
                // When Bluetooth comes back on, a resumed activity shows a toast and finishes. In
                // both cases a reconnect is queued 2000 ms later with retries reset to 9.
                if (activity.resumed) {
                    Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.ota_ss), Toast.LENGTH_LONG)
                            .show();
                    activity.finish();
                }
                ReceiveDeviceDataService.instance.retries = 9;
                ReceiveDeviceDataService.instance.delayHandler.postDelayed(ReceiveDeviceDataService.instance.reconnectTask,
                        2000);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                // Turning off cancels any queued reconnect before the switch-on task is posted.
                ReceiveDeviceDataService.instance.delayHandler.removeCallbacks(ReceiveDeviceDataService.instance.reconnectTask);
                // The adapter is switched back on ten seconds later, which cycles Bluetooth off and
                // on.
                activity.uiHandler.postDelayed(new AdapterSwitchTask(activity, true), 10000);
            }

        }
    }
}
