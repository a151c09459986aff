/*
 * Receives connection state, nonzero RSSI readings forwarded by GattCallback, and parsed data
 * maps.
 */
package com.veltedor.lib.bluetooth;

import java.util.Map;

public interface BleDataListener {
	void onConnectionChanged(boolean isConnect);

	void onRssiChanged(int rssi);

	void onDataParsed(Map map);

}
