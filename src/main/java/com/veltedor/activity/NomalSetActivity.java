/*
 * Shows and edits a Bluetooth device's reminder settings: switches for calls, messages and
 * notifications, one of three call remind modes, and a grid of chosen apps. initView registers
 * this screen as the data listener, sends a query and shows a loading dialog with an 8-second
 * delayed message. The 8111F2 reply fills UserInfor and marks the device's mode row, and the
 * 8111F1 reply that follows a save closes the screen. Switch taps write SharedPreferences and
 * UserInfor at once, while mode taps only set selectedRemindMode. Nothing reaches the device until
 * Save sends all three values together. onStart rebuilds the app grid from stored package names
 * each time the screen starts.
 */
package com.veltedor.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.NotificationInfor;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.utils.BaseUtils;
import com.veltedor.utils.ConfigurUtils;
import com.nortanor.view.LoadingDialog;
import com.nortanor.view.MyGridView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the check listener of the three switch CheckBoxes, and through onClick as the click
 * listener of the header views and the three mode rows.
 */
public class NomalSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	TextView blackTitle;
	TextView blackRight;
	ImageView blackBack;
	
	MyGridView appGrid;
	LinearLayout phoneLayout;
	LinearLayout callLayout;
	LinearLayout smsLayout;
	LinearLayout inforLayout;
	LinearLayout lineLayout;
	CheckBox phoneImg;
	CheckBox messageImg; 
	CheckBox noticeImg;
	/**
	 * Check marks beside the mode rows. Each selectRemind method sets exactly one of the first
	 * three and clears the rest; no code here ever marks hookImg04, it is only cleared.
	 */
	ImageView hookImg01;
	ImageView hookImg02;
	ImageView hookImg03;
	ImageView hookImg04;
	LinearLayout phoneRemind01Layout;
	LinearLayout phoneRemind02Layout;
	LinearLayout phoneRemind03Layout;
	/**
	 * Twenty-seven indicator dots in three groups of nine. 01–08 plus New01 belong to the first
	 * mode row, 09–16 plus New02 to the second, and 17–24 plus New03 to the third.
	 */
	ImageView indicator01;
	ImageView indicator02;
	ImageView indicator03;
	ImageView indicator04;
	ImageView indicator05;
	ImageView indicator06;
	ImageView indicator07;
	ImageView indicator08;
	ImageView indicator09;
	ImageView indicator10;
	ImageView indicator11;
	ImageView indicator12;
	ImageView indicator13;
	ImageView indicator14;
	ImageView indicator15;
	ImageView indicator16;
	ImageView indicator17;
	ImageView indicator18;
	ImageView indicator19;
	ImageView indicator20;
	ImageView indicator21;
	ImageView indicator22;
	ImageView indicator23;
	ImageView indicator24;
	ImageView indicatorNew01;
	ImageView indicatorNew02;
	ImageView indicatorNew03;
	/**
	 * Parallel lists for the app grid: index i of appNames and appIcons describes the same app.
	 * The last entry is always the add-app tile appended in onStart.
	 */
	ArrayList<String> appNames=new ArrayList<String>();
	ArrayList<Drawable> appIcons=new ArrayList<Drawable>();
	NomalSetAdapter appAdapter;
	LoadingDialog loadingDialog;
	/**
	 * Holds the mode picked by row taps; the device reply sets it too, so saving without a tap
	 * keeps the device's mode.
	 */
	int selectedRemindMode = 0;
	

	/**
	 * The listener is registered before the query is sent, so a reply to the query finds this
	 * screen as the listener. The dialog then blocks the screen until a reply arrives or the
	 * delayed message fires.
	 */
	@Override
	void initView() {
		setContentView(R.layout.nomalset);
		ReceiveDeviceDataService.setDataListener(this);
		BleCommander.sendQuery();
		loadingDialog = new LoadingDialog(NomalSetActivity.this, R.style.MyLoadingDialogStyle, R.string.etimeg_remind08);
		loadingDialog.show();
		// Message 3 after 8000 ms is the timeout. Both reply branches in onDataReceived cancel it
		// with removeMessages(3), so that code and this one must match.
		timeoutHandler.sendEmptyMessageDelayed(3, 8000);
		blackTitle=(TextView) findViewById(R.id.black_title);
		blackRight=(TextView) findViewById(R.id.black_right);
		blackBack=(ImageView) findViewById(R.id.black_back);
		appGrid=(MyGridView) findViewById(R.id.appgd);
		phoneLayout=(LinearLayout) findViewById(R.id.phone_layout);
		callLayout=(LinearLayout) findViewById(R.id.call_layout);
		smsLayout=(LinearLayout) findViewById(R.id.sms_layout);
		inforLayout=(LinearLayout) findViewById(R.id.infor_layout);
		lineLayout=(LinearLayout) findViewById(R.id.line_layout);
		phoneImg=(CheckBox) findViewById(R.id.phone_img);
		messageImg=(CheckBox) findViewById(R.id.message_img);
		noticeImg=(CheckBox) findViewById(R.id.notice_img);
		hookImg01=(ImageView) findViewById(R.id.img_hook01);
		hookImg02=(ImageView) findViewById(R.id.img_hook02);
		hookImg03=(ImageView) findViewById(R.id.img_hook03);
		hookImg04=(ImageView) findViewById(R.id.img_hook04);
		// The three mode rows. Tapping one only repaints the rows and records the mode; the device
		// gets it on Save.
		phoneRemind01Layout=(LinearLayout) findViewById(R.id.phone_remind01);
		phoneRemind01Layout.setOnClickListener(this);
		phoneRemind02Layout=(LinearLayout) findViewById(R.id.phone_remind02);
		phoneRemind02Layout.setOnClickListener(this);
		phoneRemind03Layout=(LinearLayout) findViewById(R.id.phone_remind03);
		phoneRemind03Layout.setOnClickListener(this);
		indicator01=(ImageView) findViewById(R.id.img01);
		indicator02=(ImageView) findViewById(R.id.img02);
		indicator03=(ImageView) findViewById(R.id.img03);
		indicator04=(ImageView) findViewById(R.id.img04);
		indicator05=(ImageView) findViewById(R.id.img05);
		indicator06=(ImageView) findViewById(R.id.img06);
		indicator07=(ImageView) findViewById(R.id.img07);
		indicator08=(ImageView) findViewById(R.id.img08);
		indicator09=(ImageView) findViewById(R.id.img09);
		indicator10=(ImageView) findViewById(R.id.img10);
		indicator11=(ImageView) findViewById(R.id.img11);
		indicator12=(ImageView) findViewById(R.id.img12);
		indicator13=(ImageView) findViewById(R.id.img13);
		indicator14=(ImageView) findViewById(R.id.img14);
		indicator15=(ImageView) findViewById(R.id.img15);
		indicator16=(ImageView) findViewById(R.id.img16);
		indicator17=(ImageView) findViewById(R.id.img17);
		indicator18=(ImageView) findViewById(R.id.img18);
		indicator19=(ImageView) findViewById(R.id.img19);
		indicator20=(ImageView) findViewById(R.id.img20);
		indicator21=(ImageView) findViewById(R.id.img21);
		indicator22=(ImageView) findViewById(R.id.img22);
		indicator23=(ImageView) findViewById(R.id.img23);
		indicator24=(ImageView) findViewById(R.id.img24);
		indicatorNew01=(ImageView) findViewById(R.id.imgNew01);
		indicatorNew02=(ImageView) findViewById(R.id.imgNew02);
		indicatorNew03=(ImageView) findViewById(R.id.imgNew03);
		
	}

	/**
	 * This field initializer runs when the activity is constructed, so the handler already exists
	 * when initView posts the timeout message.
	 */
	Handler timeoutHandler = new NomalSetHandler(this);
	

	@Override
	public void onDataReceived(Map data) {
		super.onDataReceived(data);
		// 8111F2 is the reply to the query sent in initView.
		if (((String)data.get("head")).equals("8111F2"))
		{
			// The reply's fields arrive as strings and are parsed into the static UserInfor state,
			// then saved. Integer.parseInt throws NumberFormatException if a field is not a
			// decimal number.
			UserInfor.iNotifyState=Integer.parseInt((String)data.get("notify"));
			UserInfor.iCallState=Integer.parseInt((String)data.get("callphone"));
			UserInfor.icallStateMode=Integer.parseInt((String)data.get("vibritiomMode"));
			selectedRemindMode=UserInfor.icallStateMode;
			UserInfor.Save();
			// Example: vibritiomMode "1" gives icallStateMode 1, which calls selectRemindSecond.
			// Any value outside 0–2 leaves every mode row unmarked.
			if (UserInfor.icallStateMode==0)
			{
				selectRemindFirst();
			}
			else if (UserInfor.icallStateMode==1)
			{
				selectRemindSecond();
			}
			else if (UserInfor.icallStateMode==2)
			{
				selectRemindThird();
			}
			// The timeout is cancelled together with the dismiss, so the delayed message cannot
			// fire after the reply has already been handled.
			if (loadingDialog != null && loadingDialog.isShowing()) {
					timeoutHandler.removeMessages(3);
					loadingDialog.dismiss();
				}
		}
		else if (((String)data.get("head")).equals("8111F1"))
		{
			// 8111F1 is the reply to the settings sent by Save. After the dialog is dismissed and
			// the timeout cancelled, the screen closes.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				timeoutHandler.removeMessages(3);
				loadingDialog.dismiss();
			}
			finish();
		}
	}

	/**
	 * The switches are restored from SharedPreferences, not from UserInfor, so the checkboxes show
	 * the last choice made on this phone even after the device reply updates UserInfor.
	 */
	@Override
	void initData() {
		blackTitle.setText(R.string.nomalset);
		blackRight.setText(R.string.save);
		
		// While the call switch is on, phoneLayout is visible and callLayout takes a top-border
		// background. When off, phoneLayout is gone and callLayout takes the standalone
		// background. onCheckedChanged repeats this same pairing.
		if (BaseUtils.getSharedPreferencesBolean("PHONESWITCH", getApplicationContext()))
		{
			callLayout.setBackgroundResource(R.drawable.battery_boder_blue_top);
			phoneImg.setChecked(true);
			phoneLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			callLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
			phoneImg.setChecked(false);
			phoneLayout.setVisibility(View.GONE);
		}
		if (BaseUtils.getSharedPreferencesBolean("MESSAGESWITCH", getApplicationContext()))
		{
			messageImg.setChecked(true);
			smsLayout.setBackgroundResource(R.drawable.clock_setting_bg01);
		}
		else
		{
			messageImg.setChecked(false);
			smsLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
		}
		// While the notice switch is on, lineLayout is shown with a middle border below
		// inforLayout. When off, lineLayout is hidden.
		if (BaseUtils.getSharedPreferencesBolean("NOTICESWITCH", getApplicationContext()))
		{
			inforLayout.setBackgroundResource(R.drawable.battery_boder_blue_top);
			lineLayout.setVisibility(View.VISIBLE);
			lineLayout.setBackgroundResource(R.drawable.aunt_boder_middle);
			noticeImg.setChecked(true);
			
		}
		else
		{
			inforLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
			lineLayout.setVisibility(View.GONE);
			noticeImg.setChecked(false);
		}	
		// The adapter is built here. onStart refills the lists it is given and calls
		// notifyDataSetChanged on it.
		appAdapter=new NomalSetAdapter(NomalSetActivity.this);
		appGrid.setAdapter(appAdapter);
		
	}

	@Override
	void initListener() {
		blackBack.setOnClickListener(this);
		phoneImg.setOnCheckedChangeListener(this);
		messageImg.setOnCheckedChangeListener(this);
		noticeImg.setOnCheckedChangeListener(this);
		blackTitle.setOnClickListener(this);
		blackRight.setOnClickListener(this);
		// Taps on grid cells, including the trailing add-app tile, go to
		// NomalSetItemClickListener.
		appGrid.setOnItemClickListener(new NomalSetItemClickListener(this));
	}

	@Override
	void initExtra() {
		
	}
	/**
	 * Marks mode 0. Setting background resource 0 removes the check mark from the other rows. The
	 * first group of dots gets the _open drawables and the other two groups get the plain ones.
	 * Within each group the green/black pattern by position never changes; only the open variant
	 * moves. For example, indicator01 is green_cicle_open in mode 0 and green_cicle in modes 1 and
	 * 2.
	 */
	void selectRemindFirst()
	{
		hookImg01.setBackgroundResource(R.drawable.aunt_checked);
		hookImg02.setBackgroundResource(0);
		hookImg03.setBackgroundResource(0);
		hookImg04.setBackgroundResource(0);
		indicator01.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator02.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator03.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator04.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator05.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator06.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator07.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator08.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicatorNew01.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator09.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator10.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator11.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator12.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator13.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator14.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator15.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator16.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicatorNew02.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator17.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator18.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator19.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator20.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator21.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator22.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator23.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator24.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicatorNew03.setBackgroundResource(R.drawable.aunt_green_cicle);

	}
	
	/**
	 * Marks mode 1 by the same scheme: hook 2 set, and dots 09–16 plus New02 switched to the _open
	 * drawables.
	 */
	void selectRemindSecond()
	{
		hookImg02.setBackgroundResource(R.drawable.aunt_checked);
		hookImg01.setBackgroundResource(0);
		hookImg03.setBackgroundResource(0);
		hookImg04.setBackgroundResource(0);
		indicator01.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator02.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator03.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator04.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator05.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator06.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator07.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator08.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicatorNew01.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator09.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator10.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator11.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator12.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator13.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator14.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator15.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator16.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicatorNew02.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator17.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator18.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator19.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator20.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator21.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator22.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator23.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator24.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicatorNew03.setBackgroundResource(R.drawable.aunt_green_cicle);

	}
	
	/**
	 * Marks mode 2 by the same scheme: hook 3 set, and dots 17–24 plus New03 switched to the _open
	 * drawables.
	 */
	void selectRemindThird()
	{
		hookImg03.setBackgroundResource(R.drawable.aunt_checked);
		hookImg01.setBackgroundResource(0);
		hookImg02.setBackgroundResource(0);
		hookImg04.setBackgroundResource(0);
		indicator01.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator02.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator03.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator04.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator05.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator06.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator07.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator08.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicatorNew01.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator09.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator10.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator11.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator12.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator13.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator14.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator15.setBackgroundResource(R.drawable.aunt_black_cicle);
		indicator16.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicatorNew02.setBackgroundResource(R.drawable.aunt_green_cicle);
		indicator17.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator18.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator19.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator20.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator21.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator22.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicator23.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		indicator24.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		indicatorNew03.setBackgroundResource(R.drawable.aunt_green_cicle_open);

	}

	/**
	 * Each switch is written to SharedPreferences as soon as it changes. Phone and notice also set
	 * UserInfor.iCallState and iNotifyState to 1 or 0, which Save later sends. The message switch
	 * has no UserInfor field here, so only its stored flag and background change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId())
		{
			case R.id.phone_img:
				if (isChecked)    //开
				{
					callLayout.setBackgroundResource(R.drawable.battery_boder_blue_top);
					phoneLayout.setVisibility(View.VISIBLE);
					BaseUtils.setSharedPreferencesBolean("PHONESWITCH", true, getApplicationContext());
					UserInfor.iCallState=1;
				}
				else 
				{
					callLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
					phoneLayout.setVisibility(View.GONE);
					BaseUtils.setSharedPreferencesBolean("PHONESWITCH", false, getApplicationContext());
					UserInfor.iCallState=0;
				}	
				
				break;
			case R.id.message_img:
				if (isChecked)  //开
				{
				
					BaseUtils.setSharedPreferencesBolean("MESSAGESWITCH", true, getApplicationContext());
					smsLayout.setBackgroundResource(R.drawable.clock_setting_bg01);
				}
				else
				{
					BaseUtils.setSharedPreferencesBolean("MESSAGESWITCH", false, getApplicationContext());
					smsLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
				}	
				break;
				
			case R.id.notice_img:
				if (isChecked)
				{
					BaseUtils.setSharedPreferencesBolean("NOTICESWITCH", true, getApplicationContext());
					inforLayout.setBackgroundResource(R.drawable.battery_boder_blue_top);
					lineLayout.setVisibility(View.VISIBLE);
					lineLayout.setBackgroundResource(R.drawable.aunt_boder_middle);
					UserInfor.iNotifyState=1;
				}
				else
				{
					BaseUtils.setSharedPreferencesBolean("NOTICESWITCH", false, getApplicationContext());
					inforLayout.setBackgroundResource(R.drawable.clock_setting_bg03);
					lineLayout.setVisibility(View.GONE);	
					UserInfor.iNotifyState=0;
				}
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		
			// Back and title both close the screen without sending anything. Switch values that
			// onCheckedChanged already put into UserInfor stay in memory.
			case R.id.black_back:
				finish();
				break;
			case R.id.black_title:
				finish();
				break;
			// Save commits the tapped mode, sends notify, call and mode in one command, persists
			// UserInfor, and waits behind the dialog with the same 8-second timeout for the 8111F1
			// reply that closes the screen.
			case R.id.black_right:
				UserInfor.icallStateMode = selectedRemindMode;
				BleCommander.sendSettings(UserInfor.iNotifyState,UserInfor.iCallState,UserInfor.icallStateMode);
				UserInfor.Save();
				loadingDialog.show();
				timeoutHandler.sendEmptyMessageDelayed(3, 8000);
				break;
			// Modes 0, 1 and 2 match the vibritiomMode values handled in onDataReceived.
			case R.id.phone_remind01:
				selectRemindFirst();
				selectedRemindMode = 0;
				break;
			case R.id.phone_remind02:
				selectRemindSecond();
				selectedRemindMode = 1;
				break;
			case R.id.phone_remind03:
				selectRemindThird();
				selectedRemindMode = 2;
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// All three lists are cleared first, so starting the screen again does not duplicate
		// entries.
		appNames.clear();
		appIcons.clear();
		NotificationInfor.appPackageNameList.clear();
		try {
			// The chosen apps are stored as one string of package names joined by '#'. When the
			// string is empty, only the add-app tile is shown.
			String appPnStrs = BaseUtils.getSharedPreferences(ConfigurUtils.ALLAPPPACKAGE, getApplicationContext());
			if(appPnStrs.length()>0){
				ApplicationInfo appinfo;
				PackageManager pm = getApplicationContext().getPackageManager();
				// Example: "a.x#b.y" where b.y is no longer installed. The loop adds a.x's label,
				// icon and package name, then skips b.y. The grid shows a.x and the add-app tile.
				if (appPnStrs.contains("#")){
					String[] appPackageNames = appPnStrs.split("#");
					for (String packageName : appPackageNames) {
						appinfo = null;
						// The per-package try means one lookup failure only skips that name. A
						// failed lookup leaves appinfo null and leads to the continue below.
						try {
							appinfo = pm.getApplicationInfo(packageName, 0);
						} catch (Exception e) {}
						// skip packages that are no longer installed
						if (appinfo == null) {
							continue;
						}
						appNames.add(appinfo.loadLabel(pm).toString());
						appIcons.add(appinfo.loadIcon(pm));
						NotificationInfor.appPackageNameList.add(appinfo.packageName);
					}
				}else{
					// A single name has no per-package catch. If the lookup throws, control jumps
					// to the outer catch and no app is added.
					appinfo = pm.getApplicationInfo(appPnStrs, 0);
					appNames.add(appinfo.loadLabel(pm).toString());
					appIcons.add(appinfo.loadIcon(pm));
					NotificationInfor.appPackageNameList.add(appinfo.packageName);
				}
			}
		} catch (Exception pme) {
			pme.printStackTrace();
		}
		
		// This is outside the try, so the add-app tile is always appended, and always last, even
		// when reading or looking up packages fails.
		appNames.add(NomalSetActivity.this.getString(R.string.addapp));
		appIcons.add(getResources().getDrawable(R.drawable.addapp));
		appAdapter.notifyDataSetChanged();
		// NotificationInfor gets only the package names that were found, so names that failed
		// lookup are not in appPackageNameList when ArraySave runs.
		NotificationInfor.ArraySave();
	}
	
	
}
