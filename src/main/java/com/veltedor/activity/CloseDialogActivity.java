/*
 * Confirms or cancels powering off the device. OK calls ReceiveDeviceDataService.powerOffDevice,
 * sets the static powerOffConfirmed to true and closes; the other button sets it to false and
 * closes. onCreate registers this activity as the service's data listener, and its callbacks only
 * log.
 */
package com.veltedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.truly.itrd.eTimerG.R;
import com.veltedor.lib.bluetooth.BleDataListener;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.util.Map;

public class CloseDialogActivity extends Activity implements View.OnClickListener, BleDataListener {
	Button okButton;
	Button cleanButton;
	/**
	 * Static, so the value remains after the dialog closes, until the next button press.
	 */
	public static boolean powerOffConfirmed=false;
	
	private void bindViews(){
		okButton=(Button)findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		cleanButton=(Button)findViewById(R.id.button_clean);
		cleanButton.setOnClickListener(this);
	}

	@Override
	public void onDataParsed(Map map) {
		// Parsed data is not used here; the callback only logs.
		Log.d("yyx", "2,arg0");

		
	}
	@Override
	public void onConnectionChanged(boolean connected) {
		Log.d("yyx", "1,arg0");
	}
	@Override
	public void onRssiChanged(int rssi) {
		Log.d("yyx", "3,arg0");
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.button_ok:            
			Log.d("yyx", "1,powerOff------>");
			ReceiveDeviceDataService.powerOffDevice();
			// The band powers off before the flag is set and the dialog closes.
			powerOffConfirmed=true;
			finish();
			break;
		case R.id.button_clean:
			powerOffConfirmed=false;
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_dialog);
		bindViews();
		// Registers after the views are bound, so callbacks find the dialog ready.
		ReceiveDeviceDataService.setDataListener(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
}
