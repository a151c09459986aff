/*
 * Edits one of three alarm slots, whose saved values live in static fields of UserInfor. initView
 * reads the slot number from the intent extras, binds the views and calls loadClock. loadClock
 * copies the slot's saved time, on/off state and weekdays into the views, the per-day flags and
 * the static day bits. Day buttons and the alarm checkbox change that state in place. Save formats
 * the picker time into the views, sets ClockActivity.pendingSend, writes everything back with
 * saveClock and finishes; back and title only close the screen.
 */
package com.veltedor.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.nortanor.view.TimePicker;
import com.veltedor.btlinker.UserInfor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockDetail extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	TextView titleView;
	TextView rightView;
	ImageView backView;
	TimePicker timePicker;
	private View pickerView;
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives while the screen is
	 * in front.
	 */
	private  BroadcastReceiver userReceiver=new TimeTickReceiver(this);
	RelativeLayout selectBg;  //整个选中槽
	Button sunBtn;  //周日按钮
	Button monBtn;
	Button tueBtn;
	Button wedBtn;
	Button thuBtn;
	Button friBtn;
	Button satBtn;
	boolean sunOn;  //是否选中周日
	boolean monOn;
	boolean tueOn;
	boolean wedOn;
	boolean thuOn;
	boolean friOn;
	boolean satOn;
	/**
	 * Read from the extra "bClockState"; when true, leaving without saving sets
	 * UserInfor.iClockIndex to 3.
	 */
	boolean allSlotsUsed;
	TextView timeView;  //时间
	TextView noonView;  //上午
	String hourText;    //时间值
	String minText;    //时间值
	CheckBox alarmCheck;  //打开关闭闹钟
	boolean alarmOn;  //闹钟是否打开
	/**
	 * 1-based slot number, the extra "index" plus one. loadClock and saveClock handle only 1 to 3;
	 * any other value matches no case.
	 */
	int clockNo;  //(第几个)钟
	String nowTime;  //当前时刻
	String nowHour;  //当前小时
	/**
	 * The day bits are static, so every instance shares them. Each holds "1" or "0": loadClock
	 * sets them from the saved slot, the day buttons flip them, and buildAlarmBits joins them.
	 */
	public static String alarmBits;
	public static String monBit="0";
	public static String tueBit="0";
	public static String wedBit="0";
	public static String thuBit="0";
	public static String friBit="0";
	public static String satBit="0";
	public static String sunBit="0";

	// 按 0+六五四三二一日 的顺序拼出星期位串
	public static String buildAlarmBits()
	{
		// Example: only Monday and Friday on gives "0"+"0"+"1"+"0"+"0"+"0"+"1"+"0" = "00100010".
		// The result is always eight characters and starts with "0".
		alarmBits= "0"+satBit+friBit+thuBit+wedBit+tueBit+monBit+sunBit;
		return alarmBits;
	}

	@Override
	void initView() {
		setContentView(R.layout.clockdetail);
		Bundle bundle=getIntent().getExtras();
		// Example: "index" 0 selects slot 1.
		clockNo=bundle.getInt("index")+1;
		allSlotsUsed=bundle.getBoolean("bClockState");
		selectBg=(RelativeLayout)findViewById(R.id.select_bg);
		titleView=(TextView)findViewById(R.id.black_title);
		rightView=(TextView)findViewById(R.id.black_right);
		backView=(ImageView)findViewById(R.id.black_back);
		sunBtn=(Button)findViewById(R.id.btn_ri);
		monBtn=(Button)findViewById(R.id.btn_yi);
		tueBtn=(Button)findViewById(R.id.btn_er);
		wedBtn=(Button)findViewById(R.id.btn_san);
		thuBtn=(Button)findViewById(R.id.btn_si);
		friBtn=(Button)findViewById(R.id.btn_wu);
		satBtn=(Button)findViewById(R.id.btn_liu);
		sunBtn.setOnClickListener(this);
		monBtn.setOnClickListener(this);
		tueBtn.setOnClickListener(this);
		wedBtn.setOnClickListener(this);
		thuBtn.setOnClickListener(this);
		friBtn.setOnClickListener(this);
		satBtn.setOnClickListener(this);
		timeView=(TextView)findViewById(R.id.tv_show_time);
		noonView=(TextView)findViewById(R.id.tv_show_noon);
		// 24-hour text, e.g. "14:05"; nowHour is then "14". 14 >= 12 selects the afternoon label.
		nowTime=new SimpleDateFormat("HH:mm").format(new Date());  //获取系统时间
		nowHour=new SimpleDateFormat("HH").format(new Date());  //获取系统时间小时
		timeView.setText(nowTime);
		noonView.setText(Integer.parseInt(nowHour)>=12?R.string.afternoon:R.string.morning);
		alarmCheck=(CheckBox)findViewById(R.id.phone_img);  //打开关闭闹钟
		alarmCheck.setOnCheckedChangeListener(this);
		pickerView=findViewById(R.id.timePicker1);   //时间选择器
		// The picker is set up before loadClock, which may call setTime on it.
		timePicker=new TimePicker(pickerView,this);
		timePicker.init();
		// Replaces the current-time defaults above when the slot has saved values.
		loadClock(clockNo);
	}
	void loadClock(int clockNo)
	{
		switch(clockNo)
		{
		 case 1:
				// Calling setChecked fires onCheckedChanged only when the value actually changes.
				// So alarmOn and the slot background update only in that case.
				alarmCheck.setChecked(UserInfor.isCheck01);
				// "0" is the marker for a slot that was never saved. It shows the current time
				// instead; a saved slot also sets the picker, which Save reads.
				if(UserInfor.sTime01.equals("0"))
				{
					timeView.setText(nowTime);
				}
				else
				{
					timeView.setText(UserInfor.sTime01);		
					timePicker.setTime(UserInfor.sHour01, UserInfor.sMin01);
				}
				// The noon marker is checked on its own, apart from the time marker.
				if(UserInfor.sNoon01.equals("0"))
				{
					noonView.setText(Integer.parseInt(nowHour)<12?R.string.morning:R.string.afternoon);				
				}
				else
				{
					noonView.setText(UserInfor.sNoon01);				
				}
					// Colours are set directly here, because setChecked may not fire
					// onCheckedChanged.
					timeView.setTextColor(UserInfor.isCheck01?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));	
					noonView.setTextColor(UserInfor.isCheck01?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));				
			sunOn=UserInfor.isSun01;
			monOn=UserInfor.isMon01;
			tueOn=UserInfor.isTue01;
			wedOn=UserInfor.isWed01;
			thuOn=UserInfor.isThu01;
			friOn=UserInfor.isFri01;
			satOn=UserInfor.isSat01;
			
			// The bits mirror the loaded flags, so buildAlarmBits returns the saved days even if
			// no day button is pressed.
			sunBit=sunOn?"1":"0";
			monBit=monOn?"1":"0";
			tueBit=tueOn?"1":"0";
			wedBit=wedOn?"1":"0";
			thuBit=thuOn?"1":"0";
			friBit=friOn?"1":"0";
			satBit=satOn?"1":"0";

			setDayStyle(sunBtn,UserInfor.isSun01);
			setDayStyle(monBtn,UserInfor.isMon01);
			setDayStyle(tueBtn,UserInfor.isTue01);
			setDayStyle(wedBtn,UserInfor.isWed01);
			setDayStyle(thuBtn,UserInfor.isThu01);
			setDayStyle(friBtn,UserInfor.isFri01);
			setDayStyle(satBtn,UserInfor.isSat01);
		    break;
		 // Same steps as slot 1 with the 02 fields, except that setChecked comes after the text is
		 // set.
		 case 2:
			
				if(UserInfor.sTime02.equals("0"))
				{
					timeView.setText(nowTime);
				}
				else
				{
					timeView.setText(UserInfor.sTime02);		
					timePicker.setTime(UserInfor.sHour02, UserInfor.sMin02);
				}
				if(UserInfor.sNoon02.equals("0"))
				{
					noonView.setText(Integer.parseInt(nowHour)<12?R.string.morning:R.string.afternoon);				
				}
				else
				{
					noonView.setText(UserInfor.sNoon02);				
				}
				alarmCheck.setChecked(UserInfor.isCheck02);
				timeView.setTextColor(UserInfor.isCheck02?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));	
				noonView.setTextColor(UserInfor.isCheck02?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));				
				sunOn=UserInfor.isSun02;
				monOn=UserInfor.isMon02;
				tueOn=UserInfor.isTue02;
				wedOn=UserInfor.isWed02;
				thuOn=UserInfor.isThu02;
				friOn=UserInfor.isFri02;
				satOn=UserInfor.isSat02;
			    sunBit=sunOn?"1":"0";
				monBit=monOn?"1":"0";
				tueBit=tueOn?"1":"0";
				wedBit=wedOn?"1":"0";
				thuBit=thuOn?"1":"0";
				friBit=friOn?"1":"0";
				satBit=satOn?"1":"0";

				setDayStyle(sunBtn,UserInfor.isSun02);
				setDayStyle(monBtn,UserInfor.isMon02);
				setDayStyle(tueBtn,UserInfor.isTue02);
				setDayStyle(wedBtn,UserInfor.isWed02);
				setDayStyle(thuBtn,UserInfor.isThu02);
				setDayStyle(friBtn,UserInfor.isFri02);
				setDayStyle(satBtn,UserInfor.isSat02);
		     break;
		 // Same steps as slot 1 with the 03 fields.
		 case 3:
			 
				if(UserInfor.sTime03.equals("0"))
				{
					timeView.setText(nowTime);
				}
				else
				{
					timeView.setText(UserInfor.sTime03);		
					timePicker.setTime(UserInfor.sHour03, UserInfor.sMin03);
				}
				if(UserInfor.sNoon03.equals("0"))
				{
					noonView.setText(Integer.parseInt(nowHour)<12?R.string.morning:R.string.afternoon);				
				}
				else
				{
					noonView.setText(UserInfor.sNoon03);				
				}
				alarmCheck.setChecked(UserInfor.isCheck03);
				timeView.setTextColor(UserInfor.isCheck03?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));	
				noonView.setTextColor(UserInfor.isCheck03?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));				
				sunOn=UserInfor.isSun03;
				monOn=UserInfor.isMon03;
				tueOn=UserInfor.isTue03;
				wedOn=UserInfor.isWed03;
			    thuOn=UserInfor.isThu03;
				friOn=UserInfor.isFri03;
				satOn=UserInfor.isSat03;
				sunBit=sunOn?"1":"0";
				monBit=monOn?"1":"0";
				tueBit=tueOn?"1":"0";
				wedBit=wedOn?"1":"0";
				thuBit=thuOn?"1":"0";
				friBit=friOn?"1":"0";
				satBit=satOn?"1":"0";

				setDayStyle(sunBtn,UserInfor.isSun03);
				setDayStyle(monBtn,UserInfor.isMon03);
				setDayStyle(tueBtn,UserInfor.isTue03);
				setDayStyle(wedBtn,UserInfor.isWed03);
				setDayStyle(thuBtn,UserInfor.isThu03);
				setDayStyle(friBtn,UserInfor.isFri03);
				setDayStyle(satBtn,UserInfor.isSat03);
		     break;
		}
	}
	/**
	 * day_bg02 marks a selected day and day_bg01 an unselected one.
	 */
	void setDayStyle(Button btn,boolean isOn){
		btn.setBackgroundResource(isOn?R.drawable.day_bg02:R.drawable.day_bg01);
	}
	@Override
	void initData() {
		// The right-hand title text serves as the Save button; onClick handles it as black_right.
		rightView.setText(R.string.save);
		rightView.setOnClickListener(this);
		titleView.setText(R.string.clockinfo);
	}

	void saveClock(int clockNo)
	{
		// Raises iClockIndex to at least this slot and never lowers it. Example: index 1 and slot
		// 3 gives 3.
		if(UserInfor.iClockIndex<clockNo)UserInfor.iClockIndex=clockNo;
		switch(clockNo)
		{
		case 1:
			// The picker's hour and minute are stored as it returns them. The time and noon text
			// come from the views, which onClick has just updated.
			UserInfor.sHour01=timePicker.getHour();
			UserInfor.sMin01=timePicker.getMinute();
		    UserInfor.sTime01=timeView.getText().toString();
		    UserInfor.sNoon01=noonView.getText().toString();
			
			// Built from the static day bits, which stay in step with sunOn…satOn.
			UserInfor.m_sAlarmFrist=buildAlarmBits();
			UserInfor.isCheck01=alarmOn;
			UserInfor.isSun01=sunOn;
			UserInfor.isMon01=monOn;
			UserInfor.isTue01=tueOn;
			UserInfor.isWed01=wedOn;
			UserInfor.isThu01=thuOn;
			UserInfor.isFri01=friOn;
			UserInfor.isSat01=satOn;
			// Called after every field of the slot is assigned.
			UserInfor.Save();
			break;
		case 2:
			UserInfor.sHour02=timePicker.getHour();
			UserInfor.sMin02=timePicker.getMinute();
			UserInfor.sTime02=timeView.getText().toString();
			UserInfor.sNoon02=noonView.getText().toString();
			
			UserInfor.m_sAlarmSecond=buildAlarmBits();
			UserInfor.isCheck02=alarmOn;
			UserInfor.isSun02=sunOn;
			UserInfor.isMon02=monOn;
			UserInfor.isTue02=tueOn;
			UserInfor.isWed02=wedOn;
			UserInfor.isThu02=thuOn;
			UserInfor.isFri02=friOn;
			UserInfor.isSat02=satOn;
			UserInfor.Save();
			break;
		case 3:
			UserInfor.sHour03=timePicker.getHour();
			UserInfor.sMin03=timePicker.getMinute();
			UserInfor.sTime03=timeView.getText().toString();
			UserInfor.sNoon03=noonView.getText().toString();
			
			UserInfor.m_sAlarmThrid=buildAlarmBits();
			UserInfor.isCheck03=alarmOn;
			UserInfor.isSun03=sunOn;
			UserInfor.isMon03=monOn;
			UserInfor.isTue03=tueOn;
			UserInfor.isWed03=wedOn;
			UserInfor.isThu03=thuOn;
			UserInfor.isFri03=friOn;
			UserInfor.isSat03=satOn;
			UserInfor.Save();
			break;
		}
		
	}

	
	@Override
	void initListener() {
		titleView.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	void initExtra() {
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Only the alarm checkbox is registered with this listener.
		case R.id.phone_img:
			// alarmOn is what saveClock stores as the slot's on/off state.
			this.alarmOn=isChecked;
			selectBg.setBackgroundResource(isChecked?R.drawable.clock_select_bg_on:R.drawable.clock_select_bg_off);
			timeView.setTextColor(isChecked?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));	
			noonView.setTextColor(isChecked?getResources().getColor(R.color.green_bg):getResources().getColor(R.color.off_color));	
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.black_back:
			// Leaving sets iClockIndex to 3 when all three slots were in use on entry. No slot data
			// is saved here.
			if(allSlotsUsed){
				UserInfor.iClockIndex=3;
				UserInfor.Save();
			}
			finish();
			break;
		case R.id.black_title:
			if(allSlotsUsed){
				UserInfor.iClockIndex=3;
				UserInfor.Save();
			}
			finish();
			break;
		case R.id.black_right:
			// Pads to two digits: "7" becomes "07", "12" stays as is. Any other length leaves
			// hourText as it was.
			if(timePicker.getHour().length()==1){
				hourText="0"+timePicker.getHour();
			}else if (timePicker.getHour().length()==2){
				hourText=timePicker.getHour();
			}
			if(timePicker.getMinute().length()==1){
				minText="0"+timePicker.getMinute();
			}else if (timePicker.getMinute().length()==2){
				minText=timePicker.getMinute();
			}
			// Example: hour "7" and minute "5" show "07:05".
			timeView.setText(hourText+":"+minText);
			// Uses the unpadded hour. Example: "13" gives the afternoon label.
			noonView.setText(Integer.parseInt(timePicker.getHour())>=12?R.string.afternoon:R.string.morning);
			ClockActivity.pendingSend=true;
			// Must run after the views are updated, because saveClock stores their text.
			saveClock(clockNo);
			finish();
			break;
		case R.id.btn_ri:
			// Flips the flag, then keeps the static bit and the button style in step with it.
			if(sunOn){sunOn=false;}else {sunOn=true;}
			sunBit=sunOn?"1":"0";
			setDayStyle(sunBtn,sunOn);
			break;
		case R.id.btn_yi:
			if(monOn){monOn=false;}else {monOn=true;}
			monBit=monOn?"1":"0";

			setDayStyle(monBtn,monOn);
			break;
		case R.id.btn_er:
			if(tueOn){tueOn=false;}else {tueOn=true;}
			tueBit=tueOn?"1":"0";

			setDayStyle(tueBtn,tueOn);
			break;
		case R.id.btn_san:
			if(wedOn){wedOn=false;}else {wedOn=true;}
			wedBit=wedOn?"1":"0";

			setDayStyle(wedBtn,wedOn);
			break;
		case R.id.btn_si:
			if(thuOn){thuOn=false;}else {thuOn=true;}
			thuBit=thuOn?"1":"0";

			setDayStyle(thuBtn,thuOn);
			break;
		case R.id.btn_wu:
			if(friOn){friOn=false;}else {friOn=true;}
			friBit=friOn?"1":"0";

			setDayStyle(friBtn,friOn);
			break;
		case R.id.btn_liu:
			if(satOn){satOn=false;}else {satOn=true;}
			satBit=satOn?"1":"0";

			setDayStyle(satBtn,satOn);
			break;

		}
	}
	@Override
	protected void onPause() {
		// Released on every pause, as it is registered again on every resume.
		this.unregisterReceiver(userReceiver);//取消注册广播 
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver gets only broadcasts with this action.
		IntentFilter filter=new IntentFilter("com.veltedor.android.USER_ACTION");
		this.registerReceiver(userReceiver, filter);
	}
}
