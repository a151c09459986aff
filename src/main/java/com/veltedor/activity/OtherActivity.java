/*
 * Shows and edits the connected device's settings. Creation requests the version and opens a
 * loading dialog with an 8 s timeout, and replies arriving through onDataReceived fill the battery
 * display, firmware version and three alarm toggles. Toggle changes stay in UserInfor until the
 * save button sends all three flags with BleCommander.sendConfig. onRssiChanged counts weak signal
 * readings against the chosen loss distance and makes the band ring through findDevice. The static
 * batteryLevel and firmwareVersion keep the last reported values for other screens.
 */
package com.veltedor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.nortanor.view.LoadingDialog;

import java.util.Map;

@SuppressLint("ResourceAsColor")
public class OtherActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	public static String extraValueOne = "";
	public static String extraValueTwo = "";
	public static String extraValueThree = "";
	public static String extraValueFour = "";
	/**
	 * Set from each 8111BE reply as "v" followed by the reported version.
	 */
	public static String firmwareVersion = "";
	TextView titleView, saveView;
	ImageView backIcon, batteryChangeIcon;
	TextView batteryValueText, colorText, lostModeText;	
	TextView aboutText;
	LinearLayout  aboutLayout, blueLayout, auntLayout, batteryLayout, batteryFrame, auntFrame, buyLayout, interruptLayout, closeLayout;		
	CheckBox lowBattyCheck, disconnectCheck, antiLostCheck;
	/**
	 * Host and path only; the buy click adds the scheme.
	 */
	private String buyUrl = "shop.example/goods/item";
	RelativeLayout batteryIconBg; 
	private int batteryPercent;

	/**
	 * Holds the raw reported level only briefly; after an 8111BE reply it is the computed
	 * percentage as a string.
	 */
	public static String batteryLevel = "0";

	/** Raw battery levels from 67 upwards count as full. */
	int calcBatteryPercent(int iBattery) {
		// Together the two branches cover every int, so the field is always set. Integer division
		// truncates: a raw 50 gives 5000 / 67 = 74, and 67 itself gives 100.
		if (iBattery > 67){
			batteryPercent = 100;
		} else if (iBattery <= 67){
			batteryPercent = (iBattery * 100) / 67;
		}
		return batteryPercent;
	}
	
	LoadingDialog loadingDialog;
	
	@Override
	void initView() {
		setContentView(R.layout.other);
		ReceiveDeviceDataService.requestVersion();
		loadingDialog = new LoadingDialog(this, R.style.MyLoadingDialogStyle, R.string.etimeg_remind08);
		loadingDialog.show();
		// Message 2 reaches OtherHandler after 8000 ms unless an 8111E5 or 8111E4 reply removes it
		// first while the dialog is showing.
		timeoutHandler.sendEmptyMessageDelayed(2, 8000);
		
		batteryIconBg = (RelativeLayout) findViewById(R.id.battery_icon_bg);
		titleView = ( (TextView) this.findViewById(R.id.black_title) );
		saveView = ( (TextView) this.findViewById(R.id.black_right) );
		batteryValueText = ( (TextView) this.findViewById(R.id.tv_battery_value) );
		lostModeText = ( (TextView) this.findViewById(R.id.lost_mode_tv) );
		batteryChangeIcon = ( (ImageView) this.findViewById(R.id.battery_change) );
		colorText = ( (TextView) this.findViewById(R.id.tv_eTimeG_content_color) );
		aboutText = ( (TextView) this.findViewById(R.id.about_settings_off) );
		backIcon = ( ( (ImageView) this.findViewById(R.id.black_back) ) );
		lowBattyCheck = ( (CheckBox) this.findViewById(R.id.cb_lowBatty) );
		lowBattyCheck.setOnCheckedChangeListener(this);
		disconnectCheck = ( (CheckBox) this.findViewById(R.id.cb_disconnect) );
		disconnectCheck.setOnCheckedChangeListener(this);
		antiLostCheck = ( (CheckBox) this.findViewById(R.id.cb_antiLost) );
		antiLostCheck.setOnCheckedChangeListener(this);
		aboutLayout = ( (LinearLayout) this.findViewById(R.id.about) );
		batteryLayout = ( (LinearLayout) this.findViewById(R.id.lr_battery) );
		blueLayout = ( (LinearLayout) this.findViewById(R.id.lr_blue) );
		auntLayout = ( (LinearLayout) this.findViewById(R.id.lr_aunt) );
		batteryFrame = ( (LinearLayout) this.findViewById(R.id.lr_battery_kuang));
		auntFrame = ( (LinearLayout) this.findViewById(R.id.lr_aunt_kuang));
		auntFrame.setOnClickListener(this);
		buyLayout = ( (LinearLayout) this.findViewById(R.id.buy) );
		buyLayout.setOnClickListener(this);
		interruptLayout = ( (LinearLayout) this.findViewById(R.id.connection_interrupt) );
		interruptLayout.setOnClickListener(this);
		closeLayout = ( (LinearLayout) this.findViewById(R.id.lr_close) );
		closeLayout.setOnClickListener(this);
	}
	
	/**
	 * Takes each setting as 0 or 1, the int form that UserInfor keeps beside its boolean.
	 */
	void sendSettings(int iLowBatty, int iDisconnect, int iAntiLost) {
		BleCommander.sendConfig(iLowBatty, iDisconnect, iAntiLost);
	}
	
	Handler timeoutHandler = new OtherHandler(this);
	
	/**
	 * Becomes true only when an 8111E5 reply arrives while the loading dialog is up. It gates the
	 * power-off row, and the interrupt row sets it back to false.
	 */
	boolean isConnected = false;
	@Override
	public void onDataReceived(Map map) {
		super.onDataReceived(map);
		// 8111BE carries battery level, firmware version and time; 8111E5 carries the three
		// alarm settings; 8111E4 closes this screen.
		if ( ( (String) map.get("head") ).equals("8111BE") ) {
			// The hidden label gets the raw value with a percent sign, while batteryLevel is
			// replaced by the computed percentage: raw "50" shows "50%" and stores "74".
			// Integer.parseInt throws if batlevel is not a decimal integer.
			batteryLevel = (String) map.get("batlevel");
			firmwareVersion = "v" + map.get("fwversion");
			batteryValueText.setVisibility(View.GONE);
			batteryValueText.setText(batteryLevel + "%");
			batteryValueText.setTextColor(getResources().getColor(R.color.green_bg));
			colorText.setTextColor(getResources().getColor(R.color.green_bg));
			Log.d("appdebug", "1, old batteryCantent = " + batteryLevel);
			batteryLevel = calcBatteryPercent(Integer.parseInt(batteryLevel)) + "";
			Log.d("appdebug", "2, new batteryCantent = " + batteryLevel);
			batteryChangeIcon.setBackgroundResource(R.color.green_bg);
			// Sends message 1 to OtherHandler, then a sync command to the device.
			timeoutHandler.sendEmptyMessage(1);
			batteryIconBg.setBackgroundResource(R.drawable.battery);
			BleCommander.sendSync();
		} else if ((((String) map.get("head")).equals("8111E5"))){
			// A value other than 0 or 1 leaves the matching boolean at its previous state, while
			// the int keeps the odd value.
			UserInfor.iLowBatty = Integer.parseInt((String) map.get("lowBatty"));
			UserInfor.iDisconnect = Integer.parseInt((String) map.get("disconnect"));
			UserInfor.iAntiLost = Integer.parseInt((String) map.get("antiLost"));
			if (UserInfor.iLowBatty == 0) UserInfor.bLowBatty = false;
			else if (UserInfor.iLowBatty == 1) UserInfor.bLowBatty = true;
			if (UserInfor.iDisconnect == 0) UserInfor.bDisconnect = false;
			else if (UserInfor.iDisconnect == 1) UserInfor.bDisconnect = true;
			if (UserInfor.iAntiLost == 0) UserInfor.bAntiLost = false;
			else if (UserInfor.iAntiLost == 1) UserInfor.bAntiLost = true;
			// setChecked also fires onCheckedChanged for each box whose state changes, which saves
			// UserInfor again.
			lowBattyCheck.setChecked(UserInfor.bLowBatty);
			disconnectCheck.setChecked(UserInfor.bDisconnect);
			antiLostCheck.setChecked(UserInfor.bAntiLost);
			auntLayout.setBackgroundResource(UserInfor.bAntiLost?R.drawable.battery_boder_blue_top : R.drawable.clock_setting_bg03);
			blueLayout.setBackgroundResource( UserInfor.bDisconnect ?R.drawable.clock_setting_bg01 : R.drawable.clock_setting_bg03);
			batteryLayout.setBackgroundResource( UserInfor.bLowBatty ?R.drawable.battery_boder_bottom : R.drawable.battery_boder_bottom_off);
			batteryFrame.setBackgroundResource( UserInfor.bLowBatty ?R.drawable.battery_boder_top : R.drawable.battery_boder_top_off);
			UserInfor.Save();
			// Only a reply that arrives while the loading dialog is up, after creation or a save,
			// cancels the timeout and enables the power-off row.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				timeoutHandler.removeMessages(2);
				loadingDialog.dismiss();
				isConnected = true;
				closeLayout.setEnabled(isConnected);
				closeLayout.setBackgroundResource(isConnected?R.drawable.clock_setting_bg01:R.drawable.clock_setting_bg03);	
			}
		}else if((((String) map.get("head")).equals("8111E4"))){
			if (loadingDialog != null && loadingDialog.isShowing()) {
				timeoutHandler.removeMessages(2);
				loadingDialog.dismiss();
			}
			// An 8111E4 reply closes the screen whether or not the dialog was showing.
			finish();
		}
	}

	@Override
	void initData() {
		titleView.setText(R.string.other);
		saveView.setText(R.string.save);
	}

	@Override
	void initListener() {
		backIcon.setOnClickListener(this);
		titleView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onRssiChanged(int rssi) {
		super.onRssiChanged(rssi);
		// Signal strength is compared as a positive number. Rssi -75 becomes 75, which counts as
		// weak in near mode (above 70) but not in middle (above 81) or far (above 92) mode. Three
		// near-mode readings of -72, -75 and -71 reach the count of 3.
		int iRssi = Math.abs(rssi);
		// Compares the label with fixed Chinese text, so a label built from a different unit
		// string never matches and the band never rings.
		if ((lostModeText.getText().toString().equals("近距离")) && (iRssi > 70)) {
			antiLostCount++;
			// Three weak readings in a row make the band ring, but only with anti-loss on, also when
			// it is turned on after more; the count is reset only when it triggers or a reading
			// passes.
			if (UserInfor.bAntiLost && antiLostCount >= 3) {
				ReceiveDeviceDataService.findDevice();
				antiLostCount=0;
			}
		} else if ( (lostModeText.getText().toString().equals("中距离")) && (iRssi > 81)) {
			antiLostCount++;
			if (UserInfor.bAntiLost  && antiLostCount >= 3) {
				ReceiveDeviceDataService.findDevice();
				antiLostCount=0;
			}
		} else if ((lostModeText.getText().toString().equals("远距离")) && (iRssi > 92)) {
			antiLostCount++;
			if (UserInfor.bAntiLost  && antiLostCount >= 3) {
				ReceiveDeviceDataService.findDevice();
				antiLostCount=0;
			}
		} else {
			antiLostCount = 0;
		}
	}
	/**
	 * Counts consecutive weak readings for the current mode. It is a field declared after its use,
	 * so it starts at 0.
	 */
	int antiLostCount = 0;
	@Override
	void initExtra() {
		
	}

	/**
	 * Each change updates the boolean and its 0/1 int together, sets the row backgrounds and saves
	 * UserInfor. Nothing reaches the device until the save button.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_lowBatty:
			UserInfor.bLowBatty = isChecked; UserInfor.iLowBatty = isChecked?1:0;
			batteryFrame.setBackgroundResource(isChecked? R.drawable.battery_boder_top : R.drawable.battery_boder_top_off);
			batteryLayout.setBackgroundResource( isChecked?R.drawable.battery_boder_bottom : R.drawable.battery_boder_bottom_off);
			UserInfor.Save();
			break;
		case R.id.cb_disconnect:
			UserInfor.bDisconnect = isChecked; UserInfor.iDisconnect = isChecked?1:0;
			blueLayout.setBackgroundResource( isChecked ? R.drawable.clock_setting_bg01 : R.drawable.clock_setting_bg03);
			UserInfor.Save();
			break;
		case R.id.cb_antiLost:
			UserInfor.bAntiLost = isChecked; UserInfor.iAntiLost = isChecked?1:0;
			auntLayout.setBackgroundResource(isChecked?R.drawable.battery_boder_blue_top: R.drawable.clock_setting_bg03);
			UserInfor.Save();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.black_back:
			finish();
			break;
		case R.id.black_title:
			finish();
			break;
		// Reuses the loading dialog and the 8 s timeout for the save, and sends the stored 0/1
		// flags as they are.
		case R.id.black_right:
			loadingDialog.show();
			timeoutHandler.sendEmptyMessageDelayed(2, 8000);
			sendSettings(UserInfor.iLowBatty, UserInfor.iDisconnect, UserInfor.iAntiLost);
			break;
		case R.id.lr_close:
			/**
			 * 关机
			 */
			if(!isConnected){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.dialog_clean_etg_toast), Toast.LENGTH_SHORT).show();
			} else {
			startActivity(new Intent(this, CloseDialogActivity.class));
			}
			break;
		case R.id.lr_aunt_kuang:
			/**
			 * 防丢距离
			 */
			startActivity(new Intent(this, SettingLostModeActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutDeviceActivity.class));
			break;
		case R.id.buy:
			/**
			 * 购买
			 */
			Uri uri = Uri.parse("http://" + buyUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.connection_interrupt:
			Log.d("appdebug", "isConnection = " + isConnected);

			
			// Only clears the local flag and greys out the power-off row; no command is sent.
			if(isConnected){
				isConnected = false;
				closeLayout.setEnabled(isConnected);
				closeLayout.setBackgroundResource(isConnected?R.drawable.clock_setting_bg01:R.drawable.clock_setting_bg03);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Saves again so toggle changes persist when the screen closes.
	 */
	protected void onDestroy() {
		super.onDestroy();
		UserInfor.Save();
	}
	
	protected void onResume() {
		super.onResume();
		// With auto-reconnect off, the battery area switches to its disconnected look, and only
		// the anti-loss row background is refreshed.
		if (!ReceiveDeviceDataService.autoReconnect) {
			batteryValueText.setVisibility(View.VISIBLE);
			batteryValueText.setText(getResources().getString(R.string.unconnected));
			batteryChangeIcon.setVisibility(View.GONE);
			batteryIconBg.setBackgroundResource(R.drawable.disconnect);
			batteryValueText.setTextColor(getResources().getColor(R.color.off_color));
			colorText.setTextColor(getResources().getColor(R.color.off_color));
			
			auntLayout.setBackgroundResource(UserInfor.bAntiLost?R.drawable.battery_boder_blue_top : R.drawable.clock_setting_bg03);
		}
		ReceiveDeviceDataService.setDataListener(this);
		// The label is rebuilt from SettingLostModeActivity on every resume. onRssiChanged
		// compares its text, so a new distance takes effect once the user returns here.
		lostModeText.setText("" + SettingLostModeActivity.distanceText + getResources().getString(R.string.lost_distance_unit));
		// Once power-off has been confirmed on the close dialog, the row stays disabled here.
		if(CloseDialogActivity.powerOffConfirmed){
			closeLayout.setEnabled(false);
			closeLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
		}
	}
}
