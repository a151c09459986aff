/*
 * Holds the default adapter and the handler/runnable pairs that chain a scan: EnableScanTask turns
 * Bluetooth on and posts StartScanTask 10 s later, and StartScanTask posts StopScanTask after
 * another 10 s.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

public class BleScanner {

	static BluetoothAdapter adapter;
	public static boolean scanning = false;
	private static Handler enableHandler = new Handler();
	private static Runnable enableRunnable = new EnableScanTask();
	static Handler startScanHandler = new Handler();
	static Runnable startScanRunnable = new StartScanTask();
	static Handler stopScanHandler = new Handler();
	static Runnable stopScanRunnable = new StopScanTask();
	static BluetoothAdapter.LeScanCallback callback = new LeScanLogger();

	// 开启蓝牙

	public static void enableAdapter() {
		adapter.enable();
	}

	// 初始化Adapter

	public static void initAdapter(final Context context) {
		// With a null context, adapter stays null, and enableAdapter and the scan tasks then
		// throw.
		if (context == null) {
			return;
		}
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

}
