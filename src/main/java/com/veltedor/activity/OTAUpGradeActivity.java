/*
 * Runs a firmware upgrade of the connected BLE device through a FirmwareUpgrader wired to the
 * command and data characteristics held by BluetoothLeService. onResume takes the BLE broadcasts
 * from ReceiveDeviceDataService, registers this activity's receiver and shows the progress dialog.
 * onPause hands the broadcasts back, disconnects and drops pending poll and block callbacks.
 * startUpgrade sends the header and each updateProgress call sends one more block, so both need
 * the dialog views that showProgressDialog creates.
 */
package com.veltedor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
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

@SuppressLint("NewApi")
public class OTAUpGradeActivity extends BaseActivity {
	private static String logTag = "OTAUpGradeActivity";
	private IntentFilter intentFilter;
	FirmwareUpgrader updater;
	TextView percentText;
	TextView timeText;
	Dialog progressDialog;
	ProgressBar progressBar;
	private Timer timer = null;
	private TimerTask timerTask = null;
	boolean isUpgrading = false;
	final int progressMsgId = 1;
	final int doneMsgId = 2;
	
	TextView titleView, rightView;
	ImageView backIcon;
	private Button startButton;
	
	@Override
	void initView() {
		// Keeps the display on while this window is shown, so the screen does not time out during
		// a transfer.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The data service is switched off and its upgrade state set to 1; ScanActivity's bind
		// handling treats state 2 differently.
		ReceiveDeviceDataService.enabled = false;
		ReceiveDeviceDataService.upgradeState = 1;
		updater = new FirmwareUpgrader(this);
		// The characteristic references are read once here, when the activity is set up.
		updater.controlCharacteristic = BluetoothLeService.commandCharacteristic;
		updater.dataCharacteristic = BluetoothLeService.dataCharacteristic;
		
		setContentView(R.layout.ota_upgrade);
		titleView = ( (TextView) this.findViewById(R.id.black_title) );
		rightView = ( (TextView) this.findViewById(R.id.black_right) );
		backIcon = ( (ImageView) this.findViewById(R.id.black_back) );
		
		startButton = (Button) findViewById( R.id.btn_start );
		startButton.setEnabled(false);
		// onResume registers the receiver with this filter, so the filter must be built before the
		// first resume.
		createIntentFilter();
	}
	
	/**
	 * 过滤不需要接收的消息
	 */
	private void createIntentFilter() {
		intentFilter = new IntentFilter();
        intentFilter.addAction("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction( "com.xinruizhi.btlinker.NO_SCAN_SERVICE" );
        intentFilter.addAction( "com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS" );
	}
	
	

	Handler handler = new OtaUpgradeHandler(this);
	Runnable nextBlockTask = new OtaNextBlockTask(this);
	
	private final BroadcastReceiver receiver = new OtaBroadcastReceiver(this);
	
	@Override
	void initData() {
		titleView.setText(R.string.ota);
		rightView.setVisibility( View.GONE );
	}
	
	/**
	 * Reads timeText and percentText, which stay null until showProgressDialog has run.
	 */
	public void startUpgrade() {
		resetUpgrade();
		timeText.setText( updater.formatHeader(updater.headerInfo) );
		percentText.setText( updater.formatProgress() );
	}
	
	@Override
	void initListener() {
		backIcon.setOnClickListener(this);
		titleView.setOnClickListener(this);
	}
	
	/**
	 * The back key is refused with a toast while a transfer runs; the back icon and title instead
	 * cancel tasks and finish.
	 */
	@Override
	public void onBackPressed() {
		Log.d(logTag, "onBackPressed");
		if ( updater.transferring ) {
			Toast.makeText(this, R.string.prog_ogoing, Toast.LENGTH_LONG).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	void initExtra() {
	}
	
	private void resetUpgrade() {
		updater.sendHeader();
	}
	
	/**
	 * 完成、取消升级操作
	 */
	final void cancelTasks() {
		
		// Clearing transferring is what lets the back key leave the screen again; an exception in
		// an earlier step skips the rest, including this flag.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			
			updater.transferring = false;
		} catch (Exception e) {}
	}
	
	/**
	 * Advances the transfer by one sendNextBlock call and mirrors updater.percent on a bar with
	 * maximum 100; once the upgrader has cleared transferring, the success task is queued on the
	 * UI thread.
	 */
	final void updateProgress() {
		updater.sendNextBlock();
		progressBar.setProgress( updater.percent );
		if ( ! updater.transferring ) {
			runOnUiThread(new OtaSuccessTask(this));
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_start:
			startUpgrade();
			break;
		case R.id.black_back:
			cancelTasks();
			finish();
			break;
		case R.id.black_title:
			cancelTasks();
			finish();
			break;
		}
	}
	
	/**
	 * Each call builds a new dialog and replaces progressBar, percentText and timeText with its
	 * views.
	 */
	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.FirmwareUpgrade));
        
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View progressView = inflater.inflate(
				R.layout.updateprogressview, null);
		
		progressBar = (ProgressBar) progressView.findViewById(R.id.upgrade_progress);
		progressBar.setMax(100);
		percentText = (TextView) progressView.findViewById(R.id.progress_percent);
		timeText  = (TextView) progressView.findViewById(R.id.progress_time);
        
		builder.setView(progressView);
		builder.setNegativeButton(this.getResources().getString(R.string.baidu_locating), new OtaCancelListener(this));
		progressDialog = builder.create();
		progressDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timerTask != null) {
			timerTask.cancel();
		}
		timer = null;	
	}

	/**
	 * The service gets its BLE receivers back before this activity unregisters its own, and the
	 * poll and next-block callbacks are removed so neither runs while paused.
	 */
	protected void onPause() {
		ReceiveDeviceDataService.instance.registerBleReceivers();
		try {
			if (BleCommander.bleService != null) {
				Log.d("bledebug", "onPause==sendLowI=");
				BleCommander.bleService.disconnect();
			}
		} catch (Exception e) {
		}
		super.onPause();
		updater.pollHandler.removeCallbacks( updater.pollTask );
		handler.removeCallbacks( nextBlockTask );
		// onResume shows a new dialog.
		progressDialog.dismiss();
		unregisterReceiver(receiver);
	}

	protected void onResume() {
		super.onResume();
		ReceiveDeviceDataService.instance.unregisterBleReceivers();
		registerReceiver(receiver, intentFilter);
		// With auto-reconnect off, message 1 goes to the handler at once; with it on, target info
		// is requested only in OAD mode.
		if ( ReceiveDeviceDataService.autoReconnect ) {
			if ( ReceiveDeviceDataService.isOad ) {
				updater.getTargetInfo();
			}
		} else {
			handler.sendEmptyMessage( 1 );
		}
		showProgressDialog();
		timeText.setText( getString( R.string.firmware_msg ) );
	}
}
