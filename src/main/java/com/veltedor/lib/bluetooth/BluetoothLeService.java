/*
 * Wraps one Android BLE GATT connection: initialize gets the adapter, connect opens a link to an
 * address with gattCallback, and displayGattServices sorts the discovered characteristics into
 * ones to write, read and subscribe to. Subscriptions go through a descriptor queue so only one
 * descriptor write is in flight, and onDescriptorWritten moves it to the next entry.
 * broadcastUpdate turns characteristic values into intents carrying a hex string. The state lives
 * in public and static fields, which the static helpers read and change on the service passed to
 * them.
 */
package com.veltedor.lib.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
    private final static String TAG = "BleService";
    /**
     * Parsed once from the BleUuids strings; every match below uses UUID.equals, so case in the
     * source strings does not matter.
     */
    public static final UUID clientConfigUuid = UUID.fromString(BleUuids.DESCRIPTOR_UUID);
    public static final UUID primaryServiceUuid = UUID.fromString(BleUuids.PRIMARY_SERVICE_UUID);
    public static final UUID notifyCharUuid = UUID.fromString(BleUuids.NOTIFY_CHAR_UUID);
    public static final UUID writeCharUuid = UUID.fromString(BleUuids.WRITE_CHAR_UUID);
    public static final UUID readCharUuid = UUID.fromString(BleUuids.READ_CHAR_UUID);
    public static final UUID indicateCharUuid = UUID.fromString(BleUuids.INDICATE_CHAR_UUID);
    /**
     * Obtained lazily in initialize and kept, so later initialize calls only fetch the adapter
     * again.
     */
    private BluetoothManager mBluetoothManager;
    /**
     * Null until initialize succeeds; enableNotification, writeCharacteristic, connect and
     * disconnect return early while it is null.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set by connect and set to null by close; most callers check for null before using it.
     */
    public BluetoothGatt bluetoothGatt;
    /**
     * Recorded by connect only after connectGatt returns.
     */
    private String deviceAddress;
    /**
     * True only when the last state passed to setConnectionStatus was STATE_CONNECTED.
     */
    private boolean isConnected = false;
    /**
     * Rebuilt by displayGattServices with one inner list of characteristics per service, in
     * discovery order, including empty lists for services with no characteristics.
     */
    ArrayList characteristicLists = new ArrayList();
    // Descriptor writes wait here: the link takes one at a time, the next after onDescriptorWrite.
    ArrayList<BluetoothGattDescriptor> pendingDescriptors = new ArrayList<BluetoothGattDescriptor>();
    /**
     * Set during discovery when the read UUID is found; that characteristic is also subscribed.
     */
    public BluetoothGattCharacteristic readCharacteristic;
    /**
     * The target of sendData; when several matching characteristics are discovered, the one
     * visited last wins.
     */
    public BluetoothGattCharacteristic activeCharacteristic;
    /**
     * 0 when activeCharacteristic came from the indicate or write UUID, 1 when it came from the
     * literal UUID string in displayGattServices.
     */
    public int gattMode = 0;

    /**
     * readRssi returns this value straight away, before the asynchronous RSSI read it starts can
     * report anything.
     */
    static int rssiValue = -10;

    /**
     * Compared against characteristic UUIDs, not service UUIDs, in broadcastUpdate,
     * displayGattServices and enableNotification.
     */
    public static final UUID dataServiceUuid = UUID
            .fromString("00005303-0000-0041-4c50-574953450000");
    /**
     * Static, so they are shared by every instance and keep their last values across reconnects
     * until discovery finds the same UUIDs again.
     */
    public static BluetoothGattCharacteristic dataCharacteristic;
    public static BluetoothGattCharacteristic commandCharacteristic;
    BluetoothDevice connectedDevice;

    static void onRssiUpdated(BluetoothLeService service, int rssi) {
    }

    /**
     * Any state other than STATE_CONNECTED, including connecting, sets the flag to false.
     */
    void setConnectionStatus(int state) {
        isConnected = state == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Sends an intent with the bare action and no extras.
     */
    static void broadcastUpdate(BluetoothLeService service, String action) {
        service.sendBroadcast(new Intent(action));
    }

    /**
     * Both branches add the hex text and the UUID, but only characteristics matching neither
     * primaryServiceUuid nor dataServiceUuid also get the raw bytes under the OAD_DATA key. A null
     * or empty value still sends the intent, with no extras.
     */
    static void broadcastUpdate(BluetoothLeService service, String action,
                                BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        if (!primaryServiceUuid.equals(characteristic.getUuid())
                && !dataServiceUuid.equals(characteristic.getUuid())) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    // %02X on a byte prints its unsigned value, so bytes {0x01, 0xAB} become "01
                    // AB " with a trailing space.
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                intent.putExtra("com.xinruizhi.btlinker.EXTRA_DATA", stringBuilder.toString());
                intent.putExtra("com.example.bluetooth.le.OAD_DATA", data);
                intent.putExtra("com.example.bluetooth.le.EXTRA_UUID", characteristic.getUuid().toString());
            }
        } else {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                intent.putExtra("com.xinruizhi.btlinker.EXTRA_DATA", stringBuilder.toString());
                intent.putExtra("com.example.bluetooth.le.EXTRA_UUID", characteristic.getUuid().toString());
            }
        }
        service.sendBroadcast(intent);
    }

    /**
     * For each characteristic, the first matching UUID branch decides the role. The name/UUID maps
     * built alongside are local to this call.
     */
    static void displayGattServices(BluetoothLeService service, List<BluetoothGattService> gattServices) {
        // Returns before characteristicLists is reset, so a null list leaves the previous lists in
        // place.
        if (gattServices == null) {
            return;
        }
        ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
        ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData =
                new ArrayList<ArrayList<HashMap<String, String>>>();
        // Replaced, not cleared, so a list handed out earlier keeps its old contents.
        service.characteristicLists = new ArrayList();
        // Three or fewer services means the device is in OAD mode
        if (gattServices.size() > 3) {
            ReceiveDeviceDataService.isOad = false;
        } else {
            ReceiveDeviceDataService.isOad = true;
        }
        Log.i("BleDebug", "isoad=" + ReceiveDeviceDataService.isOad);
        for (BluetoothGattService gattService : gattServices) {
            Log.i("BleDebug", "displayGattServices+gattService+====" + gattService.getUuid());
            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            String serviceUuid = gattService.getUuid().toString();
            currentServiceData.put("NAME", BleUuids.lookup(serviceUuid, "unknown_service"));
            currentServiceData.put("UUID", serviceUuid);
            gattServiceData.add(currentServiceData);

            ArrayList<HashMap<String, String>> gattCharacteristicGroupData =
                    new ArrayList<HashMap<String, String>>();
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                charas.add(gattCharacteristic);
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                String charUuid = gattCharacteristic.getUuid().toString();
                currentCharaData.put("NAME", BleUuids.lookup(charUuid, "unknown_characteristic"));
                currentCharaData.put("UUID", charUuid);
                gattCharacteristicGroupData.add(currentCharaData);
                int charaProp = gattCharacteristic.getProperties();
                // Primary, data and notify characteristics are subscribed for notifications.
                if (primaryServiceUuid.equals(gattCharacteristic.getUuid())
                        || dataServiceUuid.equals(gattCharacteristic.getUuid())
                        || notifyCharUuid.equals(gattCharacteristic.getUuid())) {
                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        service.enableNotification(gattCharacteristic, true);
                    }
                } else if (indicateCharUuid.equals(gattCharacteristic.getUuid())
                        || writeCharUuid.equals(gattCharacteristic.getUuid())) {
                    // Indicate and write characteristics become the active target in mode 0, and
                    // only the write one is also subscribed.
                    service.gattMode = 0;
                    service.activeCharacteristic = gattCharacteristic;
                    if (writeCharUuid.equals(gattCharacteristic.getUuid())) {
                        service.enableNotification(gattCharacteristic, true);
                    }
                } else if (BleUuids.DATA_CHAR_UUID.equals(gattCharacteristic.getUuid())) {
                    dataCharacteristic = gattCharacteristic;
                } else if (BleUuids.COMMAND_CHAR_UUID.equals(gattCharacteristic.getUuid())) {
                    commandCharacteristic = gattCharacteristic;
                } else if (charUuid.equals("00005302-0000-0041-4c50-574953450000")) {
                    service.gattMode = 1;
                    service.activeCharacteristic = gattCharacteristic;
                } else if (readCharUuid.equals(gattCharacteristic.getUuid())) {
                    service.readCharacteristic = gattCharacteristic;
                    service.enableNotification(gattCharacteristic, true);
                }
            }
            // Added per service after its inner loop, so indices match the order of gattServices.
            service.characteristicLists.add(charas);
            gattCharacteristicData.add(gattCharacteristicGroupData);
        }
    }

    /**
     * Needs both the adapter and an open gatt, otherwise it only logs. Enabling is two steps: a
     * local setting, then a queued write to the client configuration descriptor.
     */
    public void enableNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Only changes local delivery of notifications; the remote device starts sending them only
        // after the descriptor write below.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        if (primaryServiceUuid.equals(characteristic.getUuid())
                || dataServiceUuid.equals(characteristic.getUuid())
                || notifyCharUuid.equals(characteristic.getUuid())
                || writeCharUuid.equals(characteristic.getUuid())
                || readCharUuid.equals(characteristic.getUuid())) {
            // Both branches look up a descriptor parsed from BleUuids.DESCRIPTOR_UUID, the same
            // string clientConfigUuid is built from.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                    .fromString(BleUuids.DESCRIPTOR_UUID));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            writeDescriptor(descriptor);
        } else {
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(clientConfigUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            writeDescriptor(descriptor);
        }
    }

    /**
     * Example: three calls in a row start the first write and leave two waiting; each
     * onDescriptorWritten removes the head and starts the next, so the last write begins only
     * after the first two finish.
     */
    void writeDescriptor(BluetoothGattDescriptor descriptor) {
        pendingDescriptors.add(descriptor);
        // A size of 1 after the add means the queue was empty, so no write is in flight and this
        // one can start now.
        if (pendingDescriptors.size() == 1) {
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Index 0 is the write that just finished. An empty queue, as after close, makes this a no-op.
     */
    static void onDescriptorWritten(BluetoothLeService service) {
        if (!service.pendingDescriptors.isEmpty()) {
            service.pendingDescriptors.remove(0);
            if (!service.pendingDescriptors.isEmpty()) {
                service.bluetoothGatt.writeDescriptor(service.pendingDescriptors.get(0));
            }
        }
    }

    /**
     * Returns false when the system gives no BluetoothManager or no adapter, and true once both
     * are available.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = mBluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * True only means the stack accepted the write request; whether it completes is reported later
     * through gattCallback.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            Log.e(TAG, "writeCharacteristic error" + characteristic.getUuid());
            return false;
        }
        Log.i(TAG, "writeCharacteristic success" + characteristic.getUuid());
        return true;
    }

    /**
     * Sends a single byte, e.g. value 0x05 becomes {0x05}; unlike writeCharacteristic it needs a
     * non-null bluetoothGatt and does not log.
     */
    public boolean writeCharacteristicValue(BluetoothGattCharacteristic characteristic, byte value) {
        characteristic.setValue(new byte[]{value});
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * A null or malformed address fails early: getRemoteDevice throws IllegalArgumentException on
     * an invalid address. True means only that the attempt started, and the connection outcome
     * arrives in gattCallback.
     */
    public boolean connect(String deviceAddress) {
        if (bluetoothAdapter == null || deviceAddress == null) {
            Log.w("BleDebug", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        Log.e("BleDebug", "mBluetoothDeviceAddress=" + this.deviceAddress + "    address=" + deviceAddress + "mBluetoothGatt=" + bluetoothGatt);
        Log.e("BleDebug", "新的设备？？？？？？？？？？");
        BluetoothDevice device = bluetoothAdapter
                .getRemoteDevice(deviceAddress);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect false asks for a direct connection attempt instead of waiting for the device
        // in the background.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);

        Log.d(TAG, "Trying to create a new connection.");
        this.deviceAddress = deviceAddress;
        connectedDevice = device;
        return true;
    }

    /**
     * Returns false when no active characteristic was chosen during discovery or when
     * writeCharacteristic refuses the write.
     */
    public boolean sendData(byte[] data){
        boolean success = false;

        if(activeCharacteristic != null){
            int chartype = activeCharacteristic.getProperties();
            if((chartype | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0)
            {
                activeCharacteristic.setValue(data);
                success = writeCharacteristic(activeCharacteristic);
            }
        }
        return success;
    }

    /**
     * Drops the link but keeps the gatt object; close must still run to release it.
     */
    public void disconnect() {
        Log.i("BleDebug","bluetoothleservice ===disconnect");
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * Clearing the queue first stops onDescriptorWritten from starting another write after the
     * gatt is released.
     */
    public void close() {
        pendingDescriptors.clear();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Null without a gatt; the list holds BluetoothGattService entries and stays empty until
     * discovery has completed.
     */
    public List getSupportedServices() {
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }


    /**
     * The value returned is the stored one; the readRemoteRssi result arrives later through the
     * callback.
     */
    public int readRssi() {

        if (bluetoothGatt != null) {
            bluetoothGatt.readRemoteRssi();
        } else {
            Log.i(TAG, "mBluetoothGatt is null");
        }
        return rssiValue;

    }

    /**
     * False when there is no gatt or the stack refuses; the results come later through
     * gattCallback.
     */
    public boolean discoverServices() {
        return bluetoothGatt != null && bluetoothGatt.discoverServices();
    }

    /**
     * Created with this service at construction, before any connect call uses it.
     */
    private final BluetoothGattCallback gattCallback = new GattCallback(this);

    private final IBinder binder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Releases the GATT connection when the last client unbinds, then returns Service's default of
     * false, so onRebind is not requested.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

}
