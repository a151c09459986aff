/*
 * Drives three wheels in a supplied layout for choosing a time of day: an AM/PM wheel, an hour
 * wheel over 0..23 and a minute wheel over 0..59, with hour and minute starting at the present
 * time. init must run before setTime or any getter, because it finds the wheels and attaches the
 * hour and minute listeners. Those listeners broadcast the new time as each wheel turns.
 */
package com.nortanor.view;

import android.content.Context;
import android.view.View;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePicker {

	Context context;
	private View view;

	private WheelView ampmWheel;
	private WheelView hourWheel;
	WheelView minuteWheel;
	
	/**
	 * Static AM/PM labels shared by all instances; init clears and refills them for the current
	 * language.
	 */
	static List items = new ArrayList();

	public TimePicker(View view, Context context){
		this.context = context;
		this.view = view;
		setView(view);
	}
	
	public void init(){
		Calendar cal = Calendar.getInstance();   
		int curhour = cal.get(Calendar.HOUR_OF_DAY);
		// One is added here and taken away at setCurrentItem, so the minute wheel starts on the
		// current minute, e.g. 14:37 selects hour item 14 and minute item 37.
		int curminu = cal.get(Calendar.MINUTE) + 1;
		// 小时提示
		String endHour;
		// 分钟提示
		String endMinute;
		items.clear();
		// English, and any language other than Chinese, get AM/PM with H and M labels; Chinese
		// gets its own labels, with a different hour label for CN.
		if (UserInfor.sLanguage.equals("en")) {
			// 如果沒有配置該國家或者該語言，默認顯示為英文
			items.add("AM");
			items.add("PM");
			endHour = "H";
			endMinute = "M";
			
		} else if (UserInfor.sLanguage.equals("zh")) {
			// 中文
			if (UserInfor.sCountry.equals("CN")) {
				// 簡體中文
				items.add("上午");
				items.add("下午");
				endHour = "时";
				endMinute = "分";
			} else {
				// 繁體中文
				items.add("上午");
				items.add("下午");
				endHour = "時";
				endMinute = "分";
			}
		}else {
			items.add("AM");
			items.add("PM");
			endHour = "H";
			endMinute = "M";
		}
		
		
		// AM/PM
		ampmWheel = (WheelView) view.findViewById(R.id.year);
		ampmWheel.setAdapter(new WheelAdapter(0, 1, items));
		ampmWheel.setCyclic(false);
		ampmWheel.setCurrentItem(2);
		
		// 小时
		hourWheel = (WheelView) view.findViewById(R.id.month);
		hourWheel.setAdapter(new WheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setLabel(endHour);
		hourWheel.setCurrentItem(curhour);
		
		// 分钟
		minuteWheel = (WheelView) view.findViewById(R.id.day);
		minuteWheel.setCyclic(true);
		minuteWheel.setAdapter(new WheelAdapter(0, 59));
		minuteWheel.setLabel(endMinute);
		minuteWheel.setCurrentItem(curminu-1);
		
		// Attached after the first items are set, so these listeners do not see the starting
		// position.
		OnWheelChangedListener hourWheelListener = new HourChangeListener(TimePicker.this);
		OnWheelChangedListener minuteWheelListener = new MinuteChangeListener(TimePicker.this);
		hourWheel.addChangingListener(hourWheelListener);
		minuteWheel.addChangingListener(minuteWheelListener);
		
		// 字体像素
		int fontSize = DisplayUtil.dip2px(context, 17f);
		minuteWheel.textSize = fontSize;
		hourWheel.textSize = fontSize;
		ampmWheel.textSize = fontSize;
	}
	
	/**
	 * Shows a stored time. Like the first items set in init, it goes past the listeners, so it
	 * sends no broadcasts.
	 */
	public void setTime(String hour, String minute){
		hourWheel.currentItem = Integer.parseInt(hour);
		minuteWheel.currentItem = Integer.parseInt(minute);
	}
	
	public void setView(View view){
		this.view = view;
	}
	
	/**
	 * Hour and minute are not padded, e.g. 9:05 comes back as "9:5".
	 */
	public String getTime(){
		StringBuffer sb = new StringBuffer();	
		sb.append(hourWheel.getCurrentItem()).append(":").append(minuteWheel.getCurrentItem());
		return sb.toString();
	}
	
	public String getHour(){
		StringBuffer sb = new StringBuffer();	
		sb.append(hourWheel.getCurrentItem());
		return sb.toString();
	}
	
	public String getMinute(){
		StringBuffer sb = new StringBuffer();	
		sb.append(minuteWheel.getCurrentItem());
		return sb.toString();
	}
}
