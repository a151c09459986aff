package com.veltedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.BleDataListener;

import java.util.Map;

/**
 * Base of the screens: runs the four setup hooks in onCreate and hands the band's events to the
 * screen's hooks.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, BleDataListener {

    /**
     * The hooks run in a fixed order right after super.onCreate, so each can use what the earlier
     * ones set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
        initExtra();
    }

    abstract void initView();

    abstract void initData();

    abstract void initListener();

    abstract void initExtra();

    @Override
    public void onDataParsed(Map map) {
        onDataReceived(map);
    }

    @Override
    public void onConnectionChanged(boolean isConnect) {
        // A connect started from the scan list is reported once as the bind result.
        if (BleCommander.rebindPending) {
            BleCommander.rebindPending = false;
            onBindResult(isConnect);
        }
        // This runs on every change, including one already reported as the bind result.
        onStateChanged(isConnect);
    }

    @Override
    public void onRssiChanged(int rssi) {
    }

    /**
     * Default hooks do nothing; screens override only the ones they need.
     */
    public void onDataReceived(Map map) {
    }

    public void onBindResult(boolean success) {
    }

    public void onStateChanged(boolean conn) {
    }
}
