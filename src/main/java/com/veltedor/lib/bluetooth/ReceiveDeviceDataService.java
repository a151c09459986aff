/*
 * Runs as a started service that sets up the BLE side. onCreate publishes the instance,
 * initializes BleScanner and binds BleCommander, then registers one receiver for GATT, custom and
 * Bluetooth system broadcasts and one for music-player broadcasts. Other classes share state
 * through its public static fields, such as isOad, which BluetoothLeService sets during discovery,
 * and the scan and retry flags. Static command methods hand off to BleCommander, and onDestroy
 * undoes registration and binding.
 */
package com.veltedor.lib.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

import com.veltedor.utils.KeyBoardUtils;

public class ReceiveDeviceDataService extends Service {

    /**
     * Assigned in onCreate; other classes reach the running service through it.
     */
    public static ReceiveDeviceDataService instance = null;

    public static final String TAG = "BleDebug";

    public static boolean enabled = true;
    public static boolean autoReconnect;
    public static boolean pairingRequested = false;
    public static boolean scanning = false;
    static int retryCount = 0;
    static int connectAttempts = 0;
    public int retries = 0;
    int counter = 0;

    /**
     * Written by BluetoothLeService.displayGattServices from the number of discovered services.
     */
    public static boolean isOad = false;
    public static boolean ready = false;

    public static int upgradeState = 0;

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, and it throws
     * if that thread has none.
     */
    static Handler handler = new Handler();
    static Runnable rssiPollTask = new RssiPollTask();
    public Handler delayHandler = new Handler();
    /**
     * Built with this instance, so it can act on the service when it runs on delayHandler.
     */
    public Runnable reconnectTask = new ReconnectTask(this);

    static BleDataListener dataListener;
    KeyBoardUtils keyBoardUtils;
    /**
     * Replaces any earlier listener; there is only one at a time, shared by every instance.
     */
    public static void setDataListener(BleDataListener listener) {
        dataListener = listener;
    }

    public static void requestVersion() {
        BleCommander.sendVersionRequest(0);
    }

    public static void findDevice(){
    	BleCommander.sendFindDevice();
    }

    public static void powerOffDevice(){
    	BleCommander.sendPowerOff();
    }

    /**
     * 自动配对的方法
     *
     * @param device
     */
    public static void pairDevice(BluetoothDevice device) {
        // getBytes uses the platform charset; the ASCII digits give the same four bytes in common
        // charsets.
        byte[] PIN_CODE_BYTES = "0000".getBytes();

        try {
            Log.d(TAG, "Try to set the PIN");
            // Reached by reflection on the runtime class. A missing method or a failed invoke
            // lands in the outer catch and is only logged, so the method never throws.
            Method m = device.getClass()
                    .getMethod("setPin", byte[].class);
            m.invoke(device, PIN_CODE_BYTES);
            Log.d(TAG, "Success to add the PIN.");
            // Tried only after setPin succeeded; its failure is caught separately, so the PIN
            // stays set.
            try {
                device.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(device, true);
                Log.d(TAG, "Success to setPairingConfirmation.");
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    // 注册广播接收器
    private final BroadcastReceiver bleReceiver = new ServiceReceiver(this);

    /**
     * Registered for the music-player actions from createMusicFilter.
     */
    private BroadcastReceiver musicReceiver = new MusicReceiver(this);

    /**
     * Builds a new filter on each call, covering the custom GATT and scan actions plus adapter
     * state, pairing request and bond-state changes.
     */
    private static IntentFilter createBleFilter() {
        final IntentFilter filter = new IntentFilter();

        // BLE connection software events
        filter.addAction("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE");
        // GATT connected
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        // GATT disconnected
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.xinruizhi.btlinker.NO_SCAN_SERVICE");
        filter.addAction("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS");

        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.EXTRA_BOND_STATE);
        filter.addAction(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);

        return filter;
    }

    private static IntentFilter createMusicFilter() {
        final IntentFilter filter = new IntentFilter();

        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.queuechanged");
        filter.addAction("com.android.music.playbackcomplete");
        filter.addAction("com.android.music.playstatechanged");

        return filter;
    }


    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and onDestroy unregisters both as well, so they must be registered again before the service
     * is destroyed.
     */
    public void unregisterBleReceivers() {
        unregisterReceiver(bleReceiver);
        unregisterReceiver(musicReceiver);
    }

    /**
     * onCreate already registers both, so this is for use only after unregisterBleReceivers.
     */
    public void registerBleReceivers() {
        registerReceiver(bleReceiver, createBleFilter());
        registerReceiver(musicReceiver, createMusicFilter());
    }

    /**
     * Returning null makes the service unbindable; it only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "ReceiveDeviceDataService====oncreate");
        // Published before BleScanner and BleCommander are set up.
        instance = this;
        BleScanner.initAdapter(this);
        BleCommander.bindToService(this);

        registerReceiver(bleReceiver, createBleFilter());
        registerReceiver(musicReceiver, createMusicFilter());
        keyBoardUtils = new KeyBoardUtils(this);

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "ReceiveDeviceDataService==onDestroy");
        unregisterReceiver(bleReceiver);
        unregisterReceiver(musicReceiver);
        // Needs the binding made by BleCommander.bindToService still to exist; unbinding a
        // connection that is not bound throws IllegalArgumentException.
        unbindService(BleCommander.connection);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, with a null intent.
        return START_STICKY;
    }
}
