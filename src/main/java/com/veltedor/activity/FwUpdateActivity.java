/*
 * Runs a firmware upgrade over BLE through FirmwareUpgrader. onCreate pauses the data service's
 * handling and gives the upgrader the command and data characteristics of BluetoothLeService.
 * While the screen is in front, its own updateReceiver replaces the service's BLE receivers, and a
 * new progress dialog is shown on each resume. refreshProgress sends a block and updates the bar;
 * once the upgrader stops transferring, FwUpgradeRunnable is posted to the UI thread. onPause
 * undoes the receiver swap and removes pending poll and block callbacks.
 */
package com.veltedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.lib.firmware.FirmwareUpgrader;

import java.util.Timer;
import java.util.TimerTask;

public class FwUpdateActivity extends Activity {
    private static String logTag = "FwUpdateActivity";
    private Button startButton;
    ProgressBar progressBar;// 进度条
    TextView percentView;// 百分比
    TextView timeView;//传输时间
    Dialog progressDialog;
    ImageView menuView;
    private IntentFilter updateFilter;
    private Timer timer = null;
    private TimerTask timerTask = null;
    boolean upgrading = false;
    
    
    
    
    
    FirmwareUpgrader updater;

    /**
     * Actions updateReceiver listens for, including Bluetooth adapter state changes.
     */
    private void buildFilter() {
        updateFilter = new IntentFilter();
        updateFilter.addAction("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE");
        updateFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        updateFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        updateFilter.addAction("com.xinruizhi.btlinker.NO_SCAN_SERVICE");
        updateFilter.addAction("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS");
        updateFilter.addAction("com.xinruizhi.btlinker.ACTION_OTA_AVAILABLE");
        updateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    private final BroadcastReceiver updateReceiver = new FwUpdateReceiver(this);

    /**
     * Message codes for uiHandler; onResume sends msgNotConnected when the service is not set to
     * reconnect automatically.
     */
    final int msgNotConnected = 1;
    final int msgStop = 2;

    boolean resumed = false;

    Handler uiHandler = new FwUpdateHandler(this);
    Runnable nextBlockTask = new FwNextBlockTask(this);
    
    
    /**
     * Sends one block first, so the bar shows the percent after that block. When transferring has
     * turned false, the completion step runs on the UI thread.
     */
    final void refreshProgress() {
        updater.sendNextBlock();
        progressBar.setProgress(updater.percent);
        if(!updater.transferring)runOnUiThread(new FwUpgradeRunnable(this));
    }
    private void prepareUpdate(){
    	updater.sendHeader();
    }
    /**
     * Dismisses the dialog, stops the timer and clears transferring. Any exception ends the method
     * silently, and steps after it do not run.
     */
    final void cancelUpdate() {
        // 关闭progressDialog并停止计时
    	try{
        if (progressDialog != null)
            progressDialog.dismiss();
        if (timer != null) {
           timer.cancel();
           timer.purge();
        }
        if (timerTask != null) {
           timerTask.cancel();
           timerTask = null;
        }
           updater.transferring = false;
    	}catch(Exception e){}
    }

    /**
     * Each call inflates a new view, so progressBar, percentView and timeView refer to the latest
     * dialog. A max of 100 lets updater.percent be set directly.
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.FirmwareUpgrade));
        View v = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.updateprogressview, null);
        progressBar = (ProgressBar) v.findViewById(R.id.upgrade_progress);
        progressBar.setMax(100);
        percentView = (TextView) v.findViewById(R.id.progress_percent);
        timeView = (TextView) v.findViewById(R.id.progress_time);
        builder.setView(v);
        builder.setNegativeButton(getResources().getString(R.string.baidu_locating), new ExitDialogClickListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Sends the upgrade header, then shows the header info and the progress text.
     */
    public void refreshViews() {
        prepareUpdate();
        timeView.setText(updater.formatHeader(updater.headerInfo       
        		));
        percentView.setText(updater.formatProgress());
    }

    @Override
    public void onBackPressed() {
    	Log.d(logTag, "onBackPressed");
    	// Back is ignored while a transfer runs, with a toast instead.
    	if (updater.transferring)
    	{
    		Toast.makeText(this,R.string.prog_ogoing, Toast.LENGTH_LONG).show();
    	}
    	else
    	{
    		super.onBackPressed();
    	}
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on so the device stays awake during the transfer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // The data service stops its normal handling and enters upgrade state 1 before the
        // upgrader is created.
        ReceiveDeviceDataService.enabled = false;
        ReceiveDeviceDataService.upgradeState = 1;
        updater = new FirmwareUpgrader(this);
        // The characteristics are copied from BluetoothLeService once, at creation.
        updater.controlCharacteristic = BluetoothLeService.commandCharacteristic;
        updater.dataCharacteristic = BluetoothLeService.dataCharacteristic;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwupdate);
        menuView=(ImageView) findViewById(R.id.menu);
        menuView.setOnClickListener(new CancelClickListener(this));
        startButton = (Button) findViewById(R.id.btn_start);
        // Starts disabled; this activity never enables it.
        startButton.setEnabled(false);
        startButton.setOnClickListener(new StartClickListener(this));
        buildFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the task; the timer is only dereferenced.
        if (timerTask != null)
            timerTask.cancel();
        timer = null;
    }
    
    @Override
    protected void onPause() {
    	 resumed = false;

    	// Gives BLE events back to the data service when this screen leaves the front.
    	ReceiveDeviceDataService.instance.registerBleReceivers();
        
    	try{
    		if(BleCommander.bleService!=null)
    		Log.d("xju","onPause==sendLowI=");
    	}catch(Exception e)
    	{
    		
    	}
    
   	
        super.onPause();
        // Removes the poll and block callbacks so no block is sent while paused.
        updater.pollHandler.removeCallbacks(updater.pollTask);
        uiHandler.removeCallbacks(nextBlockTask);
        // onResume shows a new dialog.
        progressDialog.dismiss();

        // Matches the registration in onResume.
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Takes BLE events away from the service while this screen is in front.
        ReceiveDeviceDataService.instance.unregisterBleReceivers();
       registerReceiver(updateReceiver, updateFilter);
        if (ReceiveDeviceDataService.autoReconnect) {
            System.out.println("fw=================" + updater);
            // Target info is requested only when the service reconnects automatically and isOad is
            // set.
            if (ReceiveDeviceDataService.isOad) {
                updater.getTargetInfo();
            }
        } else {
            uiHandler.sendEmptyMessage(msgNotConnected);
        }
        // The dialog is created on every resume and dismissed on pause. timeView is set afterwards
        // because this call assigns it.
        showProgressDialog();
        timeView.setText(this.getString(R.string.firmware_msg));

    }
}
