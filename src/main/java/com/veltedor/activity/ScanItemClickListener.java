/*
 * Binding step of the scan screen. A tapped row stops scanning and stores the chosen device's MAC
 * address in UserInfor and in shared preferences. It then shows the binding dialog and connects.
 */
package com.veltedor.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.utils.BaseUtils;

class ScanItemClickListener implements AdapterView.OnItemClickListener {
    final ScanActivity activity;

    ScanItemClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        // pos indexes activity.devices, so that list must match the adapter rows.
        BluetoothDevice device = activity.devices.get(pos);

        // rebindPending is set before the connection starts.
        BleCommander.rebindPending = true;
        UserInfor.sMacAddress = device.getAddress();
        UserInfor.Save();

        //将MAC地址保存起来
        BaseUtils.setSharedPreferences("sMacAddress",UserInfor.sMacAddress,activity.getApplicationContext());

        activity.bindingDialog.show();
        // The name is stored before connecting. BluetoothDevice.getName can return null when no
        // name is known.
        UserInfor.bluetoothName = device.getName();
        //连接蓝牙
        BleCommander.connect(device.getAddress());
    }
}
