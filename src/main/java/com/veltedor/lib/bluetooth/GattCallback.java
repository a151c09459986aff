/*
 * Turns GATT events for one BluetoothLeService into broadcasts through that service's static
 * helpers. Notifications and successful reads go out as the data-available action with the
 * characteristic. Every write result goes out as the OTA action, whatever its status. A connect
 * marks the service connected, broadcasts, pauses 1.6 s, then starts service discovery; on success
 * the result is broadcast and passed to displayGattServices. A disconnect closes the service
 * before broadcasting.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback {
	
	private BluetoothLeService service;

	GattCallback(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		Log.i("xju", "onCharacteristicChanged============");
		BluetoothLeService.broadcastUpdate(service, "com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE",
				characteristic);
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Failed reads produce neither a broadcast nor a log line.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.i("Lam", "onCharacteristicRead successful");
			BluetoothLeService.broadcastUpdate(service,
					"com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE",
					characteristic);
		}
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		// Forwarded whatever the status is.
		BluetoothLeService.onDescriptorWritten(service);
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.i("xju", "onCharacteristicWrite=status=" + status);
		BluetoothLeService.broadcastUpdate(service,
				"com.xinruizhi.btlinker.ACTION_OTA_AVAILABLE",
				characteristic);
	}
	
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		Log.i("Lam", "onConnectionStateChange");
		String intentAction;
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			service.setConnectionStatus(BluetoothProfile.STATE_CONNECTED);

			intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
			BluetoothLeService.broadcastUpdate(service, intentAction);
			Log.i("Lam", "Connected to GATT server.");

			// Blocks this callback thread for up to 1600 ms on this object's monitor; an interrupt
			// is swallowed and discovery starts early.
			try {
				synchronized (this) {
					wait(1600);
				}
			} catch (InterruptedException e) {
			}
			// Attempts to discover services after successful connection.
			service.bluetoothGatt.discoverServices();

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			service.setConnectionStatus(BluetoothProfile.STATE_DISCONNECTED);
			intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
			Log.i("Lam", "Disconnected from GATT server.");
			// Closed before the broadcast, so receivers learn of the disconnect only after close
			// has run.
			service.close();
			BluetoothLeService.broadcastUpdate(service, intentAction);
		}
	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi,
			int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
		// A zero reading is ignored. The listener is called before rssiValue is updated, so the
		// log line shows the previous reading.
		if (rssi != 0) {
			ReceiveDeviceDataService.dataListener.onRssiChanged(rssi);
			Log.i("xju", "m_iRSSI==" + BluetoothLeService.rssiValue);
			BluetoothLeService.rssiValue = rssi;
		}
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BluetoothLeService.broadcastUpdate(service, "com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS");
			Log.i("xju", "onServicesDiscovered =success==");
			BluetoothLeService.displayGattServices(service, service.getSupportedServices());
		} else {
			BluetoothLeService.broadcastUpdate(service, "com.xinruizhi.btlinker.NO_SCAN_SERVICE");
			Log.i("xju", "onServicesDiscovered =fail==received: " + status);
		}
	}
}
