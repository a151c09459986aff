// Stands in for the band's side of one GATT connection: its services, and the link's callback that
// hands each event to the app's own callback and each write to the band. Like Android's GATT link it
// takes one descriptor write at a time: one sent before the last one's callback is refused.
package com.veltedor.stubs;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.veltedor.lib.bluetooth.BleUuids;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

class BandLink extends BluetoothGattCallback {
    static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
    static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    final Band band;
    final BluetoothGatt gatt;
    final BluetoothGattCallback app;
    BluetoothGattCharacteristic writeChar;
    BluetoothGattCharacteristic notifyChar;
    final BluetoothGattCharacteristic identifyChar;
    final BluetoothGattCharacteristic blockChar;
    BluetoothGattDescriptor writing;

    BandLink(Band band, BluetoothGatt gatt, boolean oad) {
        this.band = band;
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = Shadows.shadowOf(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        shadow.addDiscoverableService(service("00001800-0000-1000-8000-00805f9b34fb"));
        shadow.addDiscoverableService(service("00001801-0000-1000-8000-00805f9b34fb"));
        if (!oad) {
            BluetoothGattService main = service(BleUuids.PRIMARY_SERVICE_UUID);
            writeChar = characteristic(main, UUID.fromString(BleUuids.WRITE_CHAR_UUID), WRITE | NOTIFY);
            notifyChar = characteristic(main, UUID.fromString(BleUuids.NOTIFY_CHAR_UUID), NOTIFY);
            shadow.addDiscoverableService(main);
        }
        BluetoothGattService image = service("f000ffc0-0451-4000-b000-000000000000");
        identifyChar = characteristic(image, BleUuids.COMMAND_CHAR_UUID, WRITE | NOTIFY);
        blockChar = characteristic(image, BleUuids.DATA_CHAR_UUID, WRITE | NOTIFY);
        shadow.addDiscoverableService(image);
    }

    static BluetoothGattService service(String uuid) {
        return new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.DESCRIPTOR_UUID),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            band.lost(this);
        }
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        app.onCharacteristicWrite(g, c, status);
        band.handler.post(new BandWrite(this, c, c.getValue().clone()));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        app.onCharacteristicRead(g, c, status);
    }

    /**
     * A refused write here is dropped without any callback and is not added to subscribed. On
     * Android, a busy link shows up instead in the result of the app's own writeDescriptor call.
     * This check also covers descriptor writes only, whereas Android holds back characteristic
     * reads and writes too while any request is pending.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        if (writing != null) {
            return;
        }
        writing = d;
        band.subscribed.add(d.getCharacteristic().getUuid());
        band.handler.post(new BandDescriptorWrite(this));
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
        app.onReadRemoteRssi(g, rssi, status);
    }
}
