/*
 * Lists nearby BLE devices whose names contain "eti" or "btl026" in any case, and reacts to the
 * result of binding one. initData drops any auto-reconnected link, registers the screen as the
 * data listener and starts a 60 s scan. If Bluetooth is off, it is switched on and the scan waits
 * for AdapterOnReceiver. onBindResult opens the firmware update screen, finishes an OAD upgrade
 * through message 2, or schedules sending the time. onDataReceived closes the screen on an 8111B7
 * reply.
 */
package com.veltedor.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.nortanor.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 扫描
 */
public class ScanActivity extends BaseActivity {
	DeviceListAdapter adapter;
	ListView deviceList;
	/**
	 * devices and rssiList are parallel: addDevice appends to both, so index i of one matches
	 * index i of the other.
	 */
	public ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	public ArrayList rssiList = new ArrayList();
	LoadingDialog scanDialog, bindingDialog;
	ImageView backIcon;
	TextView backLabel;
	
	void initView() {
		setContentView(R.layout.scan);
		deviceList = (ListView) this.findViewById(R.id.list);
		
		backIcon = ((ImageView) this.findViewById(R.id.back));
		backIcon.setOnClickListener(this);
		backLabel = ((TextView) this.findViewById(R.id.tv_name_of_back));
		backLabel.setOnClickListener(this);
	}
	
	Handler scanHandler = new Handler();
	Runnable stopScanTask = new ScanStopRunnable(this);
	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback scanCallback = new ScanLeCallback(this);
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_name_of_back:
			finish();
			break;
		}
		
	}
	
	/**
	 * Skips devices without a name and any already listed, matched by BluetoothDevice equality,
	 * which compares addresses. A name such as "ETI-01" or "Btl026" matches.
	 */
	public void addDevice(BluetoothDevice dev, int rssi) {
		if ((!devices.contains(dev))
				&& (dev.getName() != null)
				&& (dev.getName().toLowerCase().contains("eti") || dev.getName()
						.toLowerCase().contains("btl026"))
				&& (!devices.contains(dev))) {
			devices.add(dev);
			rssiList.add(rssi);
			adapter.notifyDataSetChanged();
		}
	}
	public void onDataReceived(Map data) {
		if ( ( (String) data.get("head") ).equals("8111B7") ) {
			// Message 3 is queued 1.5 s ahead before the screen finishes.
			resultHandler.sendEmptyMessageDelayed(3, 1500);
			if ((bindingDialog != null) && (bindingDialog.isShowing()))
				bindingDialog.dismiss();
			finish();
		}		
	}
	
	/**
	 * activity显示之前执行
	 */
	@Override
	void initData() {
		scanDialog = new LoadingDialog(this, R.style.MyLoadingDialogStyle, R.string.etimeg_remind08);
		scanDialog.setCanceledOnTouchOutside(false);
		// An auto-reconnected link is dropped before scanning, and the data service stays off
		// until onDestroy turns it back on.
		if (ReceiveDeviceDataService.autoReconnect) {
			ReceiveDeviceDataService.enabled = false;
			BleCommander.disconnect();
		}
		ReceiveDeviceDataService.setDataListener(this);
		adapter = new DeviceListAdapter(this);
		deviceList.setAdapter(adapter);
		rssiList.clear();
		devices.clear();
		startScan();
		adapter.notifyDataSetChanged();
		bindingDialog = new LoadingDialog(this, R.style.MyLoadingDialogStyle, R.string.binding);
	}
	
	@Override
	public void onBindResult(boolean success) {
		if (success) {
			if (ReceiveDeviceDataService.isOad) {
				// In OAD mode the link is dropped and handled via message 2 once an upgrade has sent
				// its last block; otherwise the firmware update screen opens.
				if (ReceiveDeviceDataService.upgradeState == 2) {
					ReceiveDeviceDataService.enabled = false;
					BleCommander.disconnect();
					UserInfor.sMacAddress = UserInfor.sDefaultMacAddress;
					// The default address replaces the stored one before message 2 is handled.
					resultHandler.sendEmptyMessage(2);
					if ((bindingDialog != null) && (bindingDialog.isShowing()))
						bindingDialog.dismiss();						
				} else {
					startActivity(new Intent(this, FwUpdateActivity.class));
					if ((bindingDialog != null) && (bindingDialog.isShowing()))
						bindingDialog.dismiss();								
				}
			} else {
				// A normal bind sends the time after 5 s and marks the next load as the first
				// one.
				resultHandler.postDelayed(sendTimeTask, 5000);
				UserInfor.bFirstLoading = true;
				UserInfor.Save();
			}
		} else {
			// A failed bind posts message 1 with no delay.
			resultHandler.sendEmptyMessageDelayed(1, 0);
		}
	}
	
	/** 事件监听 **/
	@Override
	void initListener() {
		deviceList.setOnItemClickListener( new ScanItemClickListener(this) );
	}
	
	@Override
	void initExtra() {
		
	}
	
	BluetoothAdapter bluetoothAdapter;
	AdapterOnReceiver adapterReceiver;
	
	
	@SuppressLint("NewApi")
	void startScan() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// 检查设备是否支持蓝牙
		if (bluetoothAdapter == null) {
			Toast.makeText(getApplicationContext(), "此设备不支持蓝牙4.0",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			Toast.makeText(this, "正在为您开启蓝牙", Toast.LENGTH_SHORT).show();
			// enable() only starts switching the adapter on; the scan starts once it is on.
			adapterReceiver = new AdapterOnReceiver(this);
			registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			return;
		}
		devices = new ArrayList();
		devices.clear();
		rssiList.clear();
		// The scan and its dialog are ended by stopScanTask after 60 s, or earlier from onDestroy.
		bluetoothAdapter.startLeScan(scanCallback);
		scanDialog.show();
		scanHandler.postDelayed(stopScanTask, 60 * 1000);
	}
		
	Handler resultHandler = new ScanHandler(this);
	

	Runnable sendTimeTask = new SendTimeRunnable(this);
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The data service is re-enabled whenever this screen is destroyed, whether or not
		// initData turned it off.
		ReceiveDeviceDataService.enabled = true;
		// The stop task also closes the scan dialog and drops its own pending run.
		if (bluetoothAdapter != null) {
			stopScanTask.run();
		}
		if (adapterReceiver != null) {
			unregisterReceiver(adapterReceiver);
		}
	}
}
