/*
 * Drives a period-reminder screen that shows the predicted next date, lets the user choose one of
 * three reminder patterns and sends the reminder settings to a Bluetooth device. On setup it
 * registers itself for device data, queries the device and fills the rows from values held in the
 * static UserInfor store. Each time the screen resumes, refreshCountdown recomputes the days left
 * from the last start date and the average cycle length, then builds the reminder date-time that
 * the title-bar send button passes to sendAuntSetting. Device replies, the send timeout and the
 * periodic refresh all go through numbered messages posted to the shared handler. The static
 * calendarOffset, nextAuntDate and calendarState fields carry the browsed month and its predicted
 * date outside this instance.
 */
package com.veltedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.utils.BaseUtils;
import com.veltedor.utils.DateUtils;
import com.nortanor.view.CalendarView;
import com.nortanor.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

public class AuntActivity extends BaseActivity implements OnCheckedChangeListener {
	/**
	 * The setting rows sit inside auntLayout, which is shown or hidden together with the
	 * unitSwitch state.
	 */
	LinearLayout auntLayout,aunt01Layout,aunt02Layout,aunt03Layout,auntContainer,remindTimeLayout,
	preAuntTimeLayout,setDaysLayout,setDaysMoonLayout;
	
	CheckBox unitSwitch;
	CalendarView calendarView;
	//calendarLeft,calendarRight日历上翻下翻
	//black_title,black_right，黑色标题栏的左右按钮
	ImageButton calendarLeft,calendarRight;
	TextView calendarTitle,calendarHint,titleView,titleRight,
	remindOneText,remindTwoText,
	remindTimeText,cycleText,cycleDaysText,preDateText;
	ImageView cycleImage01,cycleImage02,cycleImage03,cycleImage04,cycleImage05,
	cycleImage06,cycleImage07,cycleImage08,cycleImage09,cycleImage10,
	cycleImage11,cycleImage12,cycleImage13,cycleImage14,cycleImage15,
	cycleImage16,cycleImage17,cycleImage18,auntRemind01,auntRemind02,auntRemind03;

	/**
	 * Set true whenever one of the setting screens is opened; only applySettings clears it, and
	 * only when the entered values pass its check.
	 */
	boolean isSettingOpen = false;
	boolean unitChecked = false;//开关状态
	/**
	 * Set once the send button is pressed; nothing in this class clears it again.
	 */
	boolean isSending = false;
	/**
	 * Filled by refreshCountdown as a date, a space, the reminder time and a fixed ":01" seconds
	 * suffix, then handed to sendAuntSetting.
	 */
	String remindDateTime;
	LoadingDialog loadingDialog;
	/**
	 * These five fields hold the date and time fields of the last device reply with head 8111E8,
	 * as received strings.
	 */
	private String auntYear;
	private String auntMonth;
	private String auntDay;
	private String auntMinute;
	private String auntHour;
	/**
	 * Counts months moved away from the current month with the calendar arrows: negative means
	 * earlier, positive means later.
	 */
	public static int calendarOffset =  0;//上下翻动的月份数量
	/**
	 * Formatted predicted date, written by refreshCountdown and replaced whenever the calendar
	 * arrows move.
	 */
	public static String nextAuntDate = "";
	public static int calendarState = 0 ;
	/**
	 * Messages 1, 3, 4 and 5 posted below are all handled by this AuntHandler.
	 */
	Handler handler = new AuntHandler(this);
	
	Runnable delayedTask = new RemoveCallbackTask(this) ;
	@Override
	void initView() {
		setContentView(R.layout.aunts);		
		loadingDialog = new LoadingDialog(this, R.style.MyLoadingDialogStyle, R.string.etimeg_remind08);
		
		// Resetting the shared statics here makes each new screen start at the current month,
		// whatever an earlier instance left behind.
		calendarOffset = 0;
		calendarState = 0;
		// The listener is registered before the query goes out, so the reply reaches
		// onDataReceived.
		ReceiveDeviceDataService.setDataListener(this);
		BleCommander.sendPeriodQuery();
		auntLayout = (LinearLayout) findViewById(R.id.auntlayout);
		unitSwitch = (CheckBox) findViewById(R.id.checkb);		
		aunt01Layout = (LinearLayout) findViewById(R.id.aunt01);
		aunt01Layout.setOnClickListener(this);
		aunt02Layout = (LinearLayout) findViewById(R.id.aunt02);
		aunt02Layout.setOnClickListener(this);
		aunt03Layout = (LinearLayout) findViewById(R.id.aunt03);
		aunt03Layout.setOnClickListener(this);
		auntContainer = (LinearLayout) findViewById(R.id.aunt_layout);
		auntRemind01 = (ImageView) findViewById(R.id.aunt_remind01);
		// A background resource of 0 removes any background, so only the selected patterns show
		// the check mark.
		auntRemind01.setBackgroundResource(UserInfor.bAuntAlarmMode01 ? R.drawable.aunt_checked : 0);
		auntRemind02 = (ImageView) findViewById(R.id.aunt_remind02);
		auntRemind02.setBackgroundResource(UserInfor.bAuntAlarmMode02 ? R.drawable.aunt_checked : 0);
		auntRemind03 = (ImageView) findViewById(R.id.aunt_remind03);
		auntRemind03.setBackgroundResource(UserInfor.bAuntAlarmMode03 ? R.drawable.aunt_checked : 0);
		calendarView = (CalendarView) this.findViewById(R.id.calendar);
		calendarView.setOnItemClickListener(new AuntListener(this));
		calendarLeft = (ImageButton)findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);
		calendarRight = (ImageButton)findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);
		calendarTitle = (TextView)findViewById(R.id.calendarCenter);
		calendarHint = (TextView)findViewById(R.id.tishi_calendarCenter);
		calendarHint.setText(getResources().getString(R.string.prompt));
		titleView = (TextView)findViewById(R.id.black_title);
		titleView.setOnClickListener(this);
		titleRight = (TextView)findViewById(R.id.black_right);
		titleRight.setOnClickListener(this);
		remindOneText = (TextView)findViewById(R.id.tv_remind_one);
		remindOneText.setText(getResources().getString(R.string.prompt_one));
		remindTwoText = (TextView)findViewById(R.id.tv_remind_two);
		remindTwoText.setText(getResources().getString(R.string.prompt_two));
		
		remindTimeText = (TextView)findViewById(R.id.set_remand_time_tv);
		remindTimeText.setOnClickListener(this);
		cycleText = (TextView)findViewById(R.id.cycle_tv);
		cycleText.setOnClickListener(this);
		cycleDaysText = (TextView)findViewById(R.id.cycle_days_tv);
		cycleDaysText.setOnClickListener(this);
		preDateText = (TextView)findViewById(R.id.tv_pre_date);
		preDateText.setOnClickListener(this);
		// This call must come after the three reminder icons are bound above, because it sets
		// their backgrounds.
		updateAlarmModes();

		cycleImage01 = (ImageView)findViewById(R.id.img_01);
		cycleImage02 = (ImageView)findViewById(R.id.img_02);
		cycleImage03 = (ImageView)findViewById(R.id.img_03);
		cycleImage04 = (ImageView)findViewById(R.id.img_04);
		cycleImage05 = (ImageView)findViewById(R.id.img_05);
		cycleImage06 = (ImageView)findViewById(R.id.img_06);
		cycleImage07 = (ImageView)findViewById(R.id.img_07);
		cycleImage08 = (ImageView)findViewById(R.id.img_08);
		cycleImage09 = (ImageView)findViewById(R.id.img_09);
		cycleImage10 = (ImageView)findViewById(R.id.img_10);
		cycleImage11 = (ImageView)findViewById(R.id.img_11);
		cycleImage12 = (ImageView)findViewById(R.id.img_12);
		cycleImage13 = (ImageView)findViewById(R.id.img_13);
		cycleImage14 = (ImageView)findViewById(R.id.img_14);
		cycleImage15 = (ImageView)findViewById(R.id.img_15);
		cycleImage16 = (ImageView)findViewById(R.id.img_16);
		cycleImage17 = (ImageView)findViewById(R.id.img_17);
		cycleImage18 = (ImageView)findViewById(R.id.img_18);
		
		remindTimeLayout = (LinearLayout)findViewById(R.id.set_remand_time_layout);
		remindTimeLayout.setOnClickListener(this);
		setDaysMoonLayout = (LinearLayout)findViewById(R.id.set_days_moon);
		setDaysMoonLayout.setOnClickListener(this);
		preAuntTimeLayout = (LinearLayout)findViewById(R.id.pre_aunt_time);
		preAuntTimeLayout.setOnClickListener(this);
		setDaysLayout = (LinearLayout)findViewById(R.id.set_days);
		setDaysLayout.setOnClickListener(this);
		// The four rows start from the texts stored by an earlier applySettings, so they show the
		// last accepted values even before any device reply.
		preDateText.setText(UserInfor.auntSetTime01);//上次大姨妈日期
		cycleDaysText.setText(UserInfor.auntSetTime02);//经期天数
		cycleText.setText(UserInfor.auntSetTime03);//平均天数
		remindTimeText.setText(UserInfor.auntSetTime04);
	}
	void sendAuntSetting(String date,int state,int mode){
		// The device string must be exactly 19 characters; a 10-character ISO date, a space, a
		// 5-character HH:mm time and ":01" give 10+1+5+3 = 19. Any other length shows a hint toast
		// and sends nothing.
		if (date.equals("") || date.length() != 19) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.aunt_tishi), Toast.LENGTH_SHORT).show();
		}else{
			BleCommander.sendDateTime(date,state,mode);
		}
	}
	@Override
	public void onDataReceived(Map infor) {
		super.onDataReceived(infor);
		if (((String) infor.get("head")).equals("8111E8")) {
			auntMinute = (String) infor.get("min");
			// The vibration mode is parsed as an int and saved at once, so a later send reuses the
			// mode that the device reported.
			UserInfor.iauntStateMode = Integer.parseInt((String) infor.get("vibritionMode"));
			UserInfor.Save();
			auntMonth = (String) infor.get("month");
			auntYear = (String) infor.get("year");
			auntHour = (String) infor.get("hour");
			auntDay = (String) infor.get("day");
			// Both known heads lead to message 5, posted one second later instead of at once.
			handler.sendEmptyMessageDelayed(5, 1000);
		}else if (((String) infor.get("head")).equals("8111E7")) {
			handler.sendEmptyMessageDelayed(5, 1000);
		}
	}
	/**
	 * Copies the values chosen on the setting screens from UserInfor into the four rows, then
	 * writes the displayed texts back so initView can show them next time. The settingOpen
	 * argument is not read.
	 */
	void applySettings(boolean settingOpen){
		//更新成功上次大姨妈
		preDateText.setText(UserInfor.sYear + "-" + UserInfor.sMonth + "-" + UserInfor.sDay);
		UserInfor.auntSetTime01 = preDateText.getText().toString();
		// Integer.parseInt throws NumberFormatException if the stored day count is not a plain
		// integer.
		UserInfor.iAuntCycterDays = Integer.parseInt(UserInfor.sDateOfDay);//用户经期天数
		//更新成功经期天数
		cycleDaysText.setText(UserInfor.sDateOfDay + getResources().getString(R.string.aunt_day));
		UserInfor.auntSetTime02 = cycleDaysText.getText().toString();
		UserInfor.iAuntDays = Integer.parseInt(UserInfor.sDateOfDayAunt);//用户平均天数
		//更新成功平均天数
		cycleText.setText(UserInfor.sDateOfDayAunt + getResources().getString(R.string.aunt_day));
		UserInfor.auntSetTime03 = cycleText.getText().toString();
		// The stored AM/PM label may be in either form; under Chinese it is checked for the
		// English markers, under any other language for the Chinese ones, and it is replaced by
		// the localized morning or afternoon string. A label that matches neither is kept as it
		// is.
		if (UserInfor.sLanguage.equals("zh")) {
			if (UserInfor.sAuntNoon.equals("AM")) {
				UserInfor.sAuntNoon = getResources().getString(R.string.morning);
			} else if (UserInfor.sAuntNoon.equals("PM")) {
				UserInfor.sAuntNoon = getResources().getString(R.string.afternoon);
			}
		} else {
			if (UserInfor.sAuntNoon.equals("上午")) {
				UserInfor.sAuntNoon = getResources().getString(R.string.morning);
			} else if (UserInfor.sAuntNoon.equals("下午")) {
				UserInfor.sAuntNoon = getResources().getString(R.string.afternoon);
			}
		}
		
		remindTimeText.setText(UserInfor.sAuntNoon + "\t\t" + UserInfor.sAuntTime);
		UserInfor.auntSetTime04 = remindTimeText.getText().toString();
		// Derived as average cycle minus 19 minus period days, e.g. 28 - 19 - 5 = 4. It is stored
		// before the check below, so a negative result stays in memory even though it is not
		// saved.
		UserInfor.iOvipositDay = UserInfor.iAuntDays - 19 - UserInfor.iAuntCycterDays;
		// A negative result means the period days do not fit in the cycle: the user gets a hint
		// toast, nothing is saved and isSettingOpen stays true.
		if ((UserInfor.iAuntDays - 19 - UserInfor.iAuntCycterDays) < 0) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.aunt_tishi), Toast.LENGTH_SHORT).show();
		} else {
			UserInfor.Save();
			isSettingOpen = false;
		}
	}
	@Override
	void initData() {
		// The checkbox, the unitChecked flag, the container border and the visibility of the
		// setting rows all follow the stored UNITSWITCH preference.
		if (BaseUtils.getSharedPreferencesBolean("UNITSWITCH", getApplicationContext()) == true) {
			unitSwitch.setChecked(true);
			unitChecked = true;
			auntContainer.setBackgroundResource(R.drawable.aunt_boder_top);
			auntLayout.setVisibility(View.VISIBLE);
		} else {
			unitSwitch.setChecked(false);
			unitChecked = false;
			auntContainer.setBackgroundResource(R.drawable.clock_setting_bg03);
			auntLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	void initListener() {
		unitSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	void initExtra() {
	}
	/**
	 * Each of the three pattern methods checks its own reminder icon, clears the other two and
	 * marks a different group of six cycle images as open: 01–06 here, 07–12 in showPatternTwo and
	 * 13–18 in showPatternThree.
	 */
	void showPatternOne(){
		auntRemind01.setBackgroundResource(R.drawable.aunt_checked);
		auntRemind02.setBackgroundResource(0);
		auntRemind03.setBackgroundResource(0);
		cycleImage01.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage02.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage03.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage04.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage05.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage06.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage07.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage08.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage09.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage10.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage11.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage12.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage13.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage14.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage15.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage16.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage17.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage18.setBackgroundResource(R.drawable.aunt_green_cicle);
	}
	void showPatternTwo(){
		auntRemind02.setBackgroundResource(R.drawable.aunt_checked);
		auntRemind01.setBackgroundResource(0);
		auntRemind03.setBackgroundResource(0);
		cycleImage01.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage02.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage03.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage04.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage05.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage06.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage07.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage08.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage09.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage10.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage11.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage12.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage13.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage14.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage15.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage16.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage17.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage18.setBackgroundResource(R.drawable.aunt_green_cicle);
	}
	void showPatternThree(){
		auntRemind03.setBackgroundResource(R.drawable.aunt_checked);
		auntRemind01.setBackgroundResource(0);
		auntRemind02.setBackgroundResource(0);
		cycleImage01.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage02.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage03.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage04.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage05.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage06.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage07.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage08.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage09.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage10.setBackgroundResource(R.drawable.aunt_black_cicle);
		cycleImage11.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage12.setBackgroundResource(R.drawable.aunt_green_cicle);
		cycleImage13.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage14.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage15.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage16.setBackgroundResource(R.drawable.aunt_green_cicle_open);
		cycleImage17.setBackgroundResource(R.drawable.aunt_black_cicle_open);
		cycleImage18.setBackgroundResource(R.drawable.aunt_green_cicle_open);
	}
	/**
	 * Unlike the pattern methods, this mirrors each flag separately, so any combination of the
	 * three icons can appear checked.
	 */
	void updateAlarmModes(){
		if (UserInfor.bAuntAlarmMode01) {
			auntRemind01.setBackgroundResource(R.drawable.aunt_checked);
		} else {
			auntRemind01.setBackgroundResource(0);
		}
		if (UserInfor.bAuntAlarmMode02) {
			auntRemind02.setBackgroundResource(R.drawable.aunt_checked);
		} else {
			auntRemind02.setBackgroundResource(0);
		}
		if (UserInfor.bAuntAlarmMode03) {
			auntRemind03.setBackgroundResource(R.drawable.aunt_checked);
		} else {
			auntRemind03.setBackgroundResource(0);
		}
	}
	public static String formatDateOffset(int offsetDays) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Setting DAY_OF_MONTH beyond the month's length relies on Calendar's default lenient mode
		// to roll into later months, e.g. day 30 plus 5 becomes day 5 of the next 30-day month; a
		// negative offset rolls back the same way.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + offsetDays);
		SimpleDateFormat sdf = new SimpleDateFormat("MM dd,yyyy", Locale.ENGLISH);
		sdf.format(c.getTime());
		// English and any language other than Chinese get yyyy/MM/dd; Chinese gets the year, month
		// and day pattern with Chinese unit characters whatever the country.
		if (UserInfor.sLanguage.equals("en")) {
			sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
		} else if (UserInfor.sLanguage.equals("zh")) {
			if (UserInfor.sCountry.equals("CN")) {
				sdf = new SimpleDateFormat("yyyy年MM月dd日");
			}else{
				sdf = new SimpleDateFormat("yyyy年MM月dd日");
			}
		} else {
			sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
		}
		return sdf.format(c.getTime());
	}
	/**
	 * Uses the same day arithmetic as formatDateOffset but always returns the 10-character
	 * yyyy-MM-dd form that the device string is built from.
	 */
	public static String formatIsoDateOffset(int offsetDays) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + offsetDays);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(c.getTime());
	}
	void refreshCountdown() {
		// Posts message 3 again after 60 * 130 = 7800 ms.
		handler.sendEmptyMessageDelayed(3, 60 * 130);
		int countDays = 0 ;
		try {
			// Both dates are parsed as yyyyMMdd; if either fails to parse, countDays stays 0 and
			// the countdown is the full cycle length.
			countDays = daysBetween(UserInfor.sAuntDateData,DateUtils.getCurrentDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Days left equal the average cycle minus the days elapsed, e.g. 28 - 10 = 18; after a
		// cycle is overdue this goes negative and the dates below fall in the past.
		UserInfor.idays = Integer.parseInt(UserInfor.sDateOfDayAunt)-countDays;
		String date = formatDateOffset(UserInfor.idays);
		nextAuntDate = date;
		calendarHint.setText(getResources().getString(R.string.prompt) + date);
		date = formatIsoDateOffset(UserInfor.idays);
		// The date part here is 10 characters long, so the send check passes only when sAuntTime
		// is 5 characters long.
		remindDateTime = date + " " + UserInfor.sAuntTime + ":" + "01";
		handler.sendEmptyMessageDelayed(1, 500);
		UserInfor.Save();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the reminder switch is handled; the new state is stored in preferences at once, so
		// initData restores it next time.
		switch (buttonView.getId()) {
		case R.id.checkb:
			unitChecked = isChecked;
			if (unitChecked) {
				auntLayout.setVisibility(View.VISIBLE);
				auntContainer.setBackgroundResource(R.drawable.aunt_boder_top);
				BaseUtils.setSharedPreferencesBolean("UNITSWITCH", true,getApplicationContext());
			} else {
				auntLayout.setVisibility(View.GONE);
				auntContainer.setBackgroundResource(R.drawable.clock_setting_bg03);
				BaseUtils.setSharedPreferencesBolean("UNITSWITCH", false,getApplicationContext());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.black_title:
			finish();
			break;
		case R.id.black_right:
			isSending = true;
			UserInfor.Save();
			// The switch state is sent as 1 when on and 0 when off, together with the current
			// pattern number.
			sendAuntSetting(remindDateTime, unitChecked==false?0:1, UserInfor.iauntStateMode);
			loadingDialog.show();
			// The loading dialog is shown without its own time limit, so message 3, posted 8
			// seconds later, is the only timed step queued here.
			handler.sendEmptyMessageDelayed(3, 8000);
			break;
		case R.id.aunt01:
			// Each pattern button makes its flag the only true one and sets the pattern number
			// that is sent: 0, 1 or 2.
			showPatternOne();
			UserInfor.bAuntAlarmMode01 = true;
			UserInfor.bAuntAlarmMode02 = false;
			UserInfor.bAuntAlarmMode03 = false;
			UserInfor.iauntStateMode = 0;
			break;
		case R.id.aunt02:
			showPatternTwo();
			UserInfor.bAuntAlarmMode01 = false;
			UserInfor.bAuntAlarmMode02 = true;
			UserInfor.bAuntAlarmMode03 = false;
			UserInfor.iauntStateMode = 1;
			break;
		case R.id.aunt03:
			showPatternThree();
			UserInfor.bAuntAlarmMode01 = false;
			UserInfor.bAuntAlarmMode02 = false;
			UserInfor.bAuntAlarmMode03 = true;
			UserInfor.iauntStateMode = 2;
			break;
		case R.id.set_remand_time_layout:
		case R.id.set_remand_time_tv:
			isSettingOpen = true;
			startActivity(new Intent(AuntActivity.this,SettingHourAndMinActivity.class));
			break;
		case R.id.set_days_moon:
		case R.id.cycle_tv:
			isSettingOpen = true;
			Intent intent = new Intent(AuntActivity.this,SettingDaysActivity.class);
			// The iState extra tells SettingDaysActivity which value is being edited: 2 for the
			// row of cycleText and 3 for the row of cycleDaysText.
			intent.putExtra("iState", 2);
			startActivity(intent);
			break;
		case R.id.set_days:
		case R.id.cycle_days_tv:
			isSettingOpen = true;
			Intent intentDay = new Intent(AuntActivity.this,SettingDaysActivity.class);
			intentDay.putExtra("iState", 3);
			startActivity(intentDay);
			break;
		case R.id.pre_aunt_time:
		case R.id.tv_pre_date:
			isSettingOpen = true;
			startActivity(new Intent(AuntActivity.this,SettingTimeActivity.class));
			break;
		case R.id.calendarLeft:
			// calendarOffset is static and shared with other code. It is reset to 0 in initView
			// so each new screen starts at the current month.
			calendarOffset--;
			String date = calendarView.prevMonth();
			calendarTitle.setText(date+"");
			// The predicted date for the shown month is the current countdown moved by one average
			// cycle per month of offset, e.g. offset 1, cycle 28 and 18 days left give 46 days
			// from today.
			nextAuntDate = formatDateOffset(calendarOffset*UserInfor.iAuntDays+UserInfor.idays);
			// Copies the static count kept by CalendarView after it has moved to the new month.
			calendarState = CalendarView.ovipositDayCount;
			break;
		case R.id.calendarRight:
			calendarOffset++;
			String date2 = calendarView.nextMonth();
			calendarTitle.setText(date2+"");
			nextAuntDate = formatDateOffset(calendarOffset*UserInfor.iAuntDays+UserInfor.idays);
			calendarState = CalendarView.ovipositDayCount;
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Both arguments must be yyyyMMdd strings, and the result is after minus before in whole days.
	 * The span is rounded, so a daylight-saving hour between the two dates does not lose a day.
	 */
	int daysBetween(String before, String after) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		java.util.Date beforeDate = sdf.parse(before);
		java.util.Date afterDate = sdf.parse(after);
		GregorianCalendar can1 = new GregorianCalendar();
		GregorianCalendar can2 = new GregorianCalendar();
		can1.setTime(beforeDate);
		can2.setTime(afterDate);
		long time1 = can1.getTimeInMillis();
		long time2 = can2.getTimeInMillis();
		// The constant 24.0 makes the division floating-point, so rounding turns a 23-hour span
		// across a clock change (0.958) into 1 day.
		long betweenDays = Math.round((time2 - time1) / (1000 * 3600 * 24.0));
		return (int) betweenDays;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Message 4 is posted at once, and the countdown is then recomputed, so values changed on
		// a setting screen are in place when this screen comes back.
		handler.sendEmptyMessage(4);
		refreshCountdown();
	}
}
