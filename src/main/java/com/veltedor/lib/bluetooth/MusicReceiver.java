/*
 * Copies the track extra of each broadcast into the service's key handler, replacing the previous
 * title; when the extra is absent, null is stored.
 */
package com.veltedor.lib.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps the title that the music player broadcasts.
 */
final class MusicReceiver extends BroadcastReceiver {

	private ReceiveDeviceDataService service;

	MusicReceiver(ReceiveDeviceDataService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String track = intent.getStringExtra("track");
		Log.i("xju", "music track=" + track);
		service.keyBoardUtils.track = track;
	}
}
