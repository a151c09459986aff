/*
 * Turns the data service's broadcasts into flag changes and listener calls. A found service sets
 * autoReconnect and starts the RSSI poll; a lost service clears the flag and stops the poll. These
 * are the flags that RssiPollTask and ReconnectTask check before each run. A GATT disconnect or
 * the adapter turning on starts reconnect attempts, and the adapter turning off cancels the next
 * attempt.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * The data service's receiver: hands parsed band replies to the listener and follows the link,
 * reconnecting after a drop while the service is enabled.
 */
final class ServiceReceiver extends BroadcastReceiver {

	private ReceiveDeviceDataService service;

	ServiceReceiver(ReceiveDeviceDataService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("BleDebug", "action: " + action);
		if ("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE".equals(action)) {
			// The band answered, so the pending resend stops.
			BleCommander.handler.removeCallbacks(BleCommander.retryTask);
			Map map = PacketParser.parseResponse(intent.getStringExtra("com.xinruizhi.btlinker.EXTRA_DATA"));
			// Replies without a head field are dropped; they reach neither the listener nor the
			// key handling.
			if (map.get("head") != null) {
				if (ReceiveDeviceDataService.dataListener != null) {
					ReceiveDeviceDataService.dataListener.onDataParsed(map);
				}
				service.keyBoardUtils.getKeyBoard(map);
			}
		} else if ("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS".equals(action)) {
			ReceiveDeviceDataService.autoReconnect = true;
			service.delayHandler.removeCallbacks(service.reconnectTask);
			ReceiveDeviceDataService.handler.removeCallbacks(ReceiveDeviceDataService.rssiPollTask);
			// Removing the callback first keeps a single poll chain even when this broadcast
			// repeats.
			ReceiveDeviceDataService.handler.postDelayed(ReceiveDeviceDataService.rssiPollTask, 2000);
			if (ReceiveDeviceDataService.dataListener != null) {
				ReceiveDeviceDataService.dataListener.onConnectionChanged(true);
			}
		} else if ("com.xinruizhi.btlinker.NO_SCAN_SERVICE".equals(action)
				|| "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			// Clearing the flag stops RssiPollTask at its next run and lets ReconnectTask act.
			ReceiveDeviceDataService.autoReconnect = false;
			ReceiveDeviceDataService.handler.removeCallbacks(ReceiveDeviceDataService.rssiPollTask);
			if (ReceiveDeviceDataService.dataListener != null) {
				ReceiveDeviceDataService.dataListener.onConnectionChanged(false);
			}
			// A missing service alone starts no retries; only a GATT disconnect does.
			if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				reconnect();
			}
		} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
			ReceiveDeviceDataService.pairingRequested = true;
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			ReceiveDeviceDataService.pairDevice(device);
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			if (state == BluetoothAdapter.STATE_ON) {
				reconnect();
			} else if (state == BluetoothAdapter.STATE_OFF) {
				service.delayHandler.removeCallbacks(service.reconnectTask);
			}
		}
	}

	/**
	 * Schedules a fresh round of reconnect attempts 2 s later, unless the link was dropped on
	 * purpose.
	 */
	private void reconnect() {
		if (ReceiveDeviceDataService.enabled) {
			// Dropping any pending attempt first keeps a single chain of attempts.
			service.delayHandler.removeCallbacks(service.reconnectTask);
			// Nine attempts: the first after 2 s, then each ReconnectTask run uses one and reposts
			// itself 15 s later, until none are left or the link is usable.
			service.retries = 9;
			service.delayHandler.postDelayed(service.reconnectTask, 2000);
		}
	}
}
