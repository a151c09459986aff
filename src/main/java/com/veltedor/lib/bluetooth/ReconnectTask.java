package com.veltedor.lib.bluetooth;

import android.util.Log;

import com.veltedor.btlinker.UserInfor;

/**
 * One reconnect attempt to the saved band; it repeats every 15 s until the link is usable or the
 * retries run out.
 */
final class ReconnectTask implements Runnable {

	private ReceiveDeviceDataService service;

	ReconnectTask(ReceiveDeviceDataService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Stops once the link is usable or retries reaches 0. ServiceReceiver sets retries to 9,
		// so one round makes at most 9 attempts.
		if (!ReceiveDeviceDataService.autoReconnect && service.retries > 0) {
			service.retries--;
			Log.i("BleDebug", "reconnect, retries left=" + service.retries);
			BleCommander.connect(UserInfor.sMacAddress);
			service.delayHandler.postDelayed(service.reconnectTask, 15 * 1000L);
		}
	}
}
