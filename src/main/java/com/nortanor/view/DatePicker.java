/*
 * Drives three wheels in a supplied layout for choosing a year, month and day, with years from
 * minYear up to the current year, starting at the date stored in UserInfor. The constructor only
 * keeps the context and view. init must run before any getter, because it finds the wheels,
 * records today's date in the fields the year and month listeners read, and attaches those
 * listeners, which rebuild the month and day ranges as the wheels turn.
 */
package com.nortanor.view;

import android.content.Context;
import android.view.View;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DatePicker {
	/**
	 * Lowest year on the year wheel; code adds it to a wheel index to get a year, e.g. index 24 is
	 * 2024.
	 */
	static int minYear = 2000;
	/**
	 * Replaced by the current year in init; being static, the value is shared by every DatePicker.
	 */
	private static int maxYear = 2100;
	
	/**
	 * Today's date as text (yyyy, MM, dd), filled by init and read by both change listeners to cap
	 * months and days.
	 */
	String currentYear;
	String currentMonth;
	String currentDay;
	
	Context context;
	private View view;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	
	public DatePicker(Context context, View view){
		this.context = context;
		this.view = view;
		setView(view);
	}
	
	/**
	 * Needs a view holding wv_year, wv_month and wv_day; it parses UserInfor.sYear, sMonth and
	 * sDay, so a non-numeric value throws NumberFormatException.
	 */
	public void init(){
		currentYear = new SimpleDateFormat("yyyy").format(new Date());
		currentMonth = new SimpleDateFormat("MM").format(new Date());
		currentDay = new SimpleDateFormat("dd").format(new Date());
		// Upper bound of the year adapter, e.g. 2000..2024 when run in 2024.
		maxYear = Integer.parseInt(currentYear);
		// Months with 31 and 30 days as strings, matched against String.valueOf of a 1-based
		// month; February falls through to the leap-year branch.
		String[] longMonthValue = new String[]{"1", "3", "5", "7", "8", "10", "12"};
		String[] shortMonthValue = new String[]{"4", "6", "9", "11"};
		List longMonth = Arrays.asList(longMonthValue);
		List shortMonth = Arrays.asList(shortMonthValue);
		
		
		// Unit labels beside each wheel; they stay empty for English and for any language other
		// than Chinese.
		String endYear = "";
		String endMonth = "";
		String endDay = "";
		// 根据国家设置语言
		if (UserInfor.sLanguage.equals("en")) {
			// 如果沒有配置該國家或者該語言，默認顯示為英文
			endYear = "";
			endMonth = "";
			endDay = "";
			
		} else if (UserInfor.sLanguage.equals("zh")) {
			// 中文
			if (UserInfor.sCountry.equals("CN")) {
				// 簡體中文
				endYear = "年";
				endMonth = "月";
				endDay = "日";
			} else {
				// 繁體中文
				endYear = "年";
				endMonth = "月";
				endDay = "日";
			}
		}
		
		yearWheel = (WheelView) view.findViewById(R.id.wv_year);
		yearWheel.setAdapter(new WheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel(endYear);
		// The year adapter starts at minYear, so the stored year's index is its offset from minYear.
		yearWheel.setCurrentItem(Integer.parseInt(UserInfor.sYear) - minYear);
		
		monthWheel = (WheelView) view.findViewById(R.id.wv_month);
		monthWheel.setAdapter(new WheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel(endMonth);
		// Months are stored 1-based and wheel items are 0-based, so March (3) is item 2.
		monthWheel.setCurrentItem(Integer.parseInt(UserInfor.sMonth) - 1);
		
		dayWheel = (WheelView) view.findViewById(R.id.wv_day);
		dayWheel.setCyclic(true);
		// Year shown, derived back from the wheel index, e.g. item 24 gives 2024.
		int shownYear = minYear + yearWheel.getCurrentItem();
		// 判断大小月及是否闰年,用来确定"日"的数据
		if(shownYear == Integer.parseInt(this.currentYear) && monthWheel.getCurrentItem() +1 == Integer.parseInt(this.currentMonth)){
			// In the current month of this year the days stop at today, e.g. 1..15 on the 15th.
			dayWheel.setAdapter(new WheelAdapter(1, Integer.parseInt(this.currentDay)));
		}else if (longMonth.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new WheelAdapter(1, 31));
		} else if (shortMonth.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new WheelAdapter(1, 30));
		} else {
			// Gregorian leap rule: 2024 and 2000 give 29 days, 2100 gives 28.
			if (((shownYear % 4 == 0) && (shownYear % 100 != 0)) || (shownYear % 400 == 0))
				dayWheel.setAdapter(new WheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new WheelAdapter(1, 28));
		}
		dayWheel.setLabel(endDay);
		// Day 1 is item 0, so a stored "15" selects item 14.
		dayWheel.setCurrentItem(Integer.parseInt(UserInfor.sDay) - 1);
		
		// Attached only after the first items are set; both listeners get the same month lists so
		// their day ranges follow the rules above.
		OnWheelChangedListener year_listener = new YearChangeListener(DatePicker.this, longMonth, shortMonth);
		OnWheelChangedListener month_listener = new MonthChangeListener(DatePicker.this, longMonth, shortMonth);
		yearWheel.addChangingListener(year_listener);
		monthWheel.addChangingListener(month_listener);
		
		// 字体像素
		int fontSize = DisplayUtil.dip2px(context, 17f);
		dayWheel.textSize = fontSize;
		monthWheel.textSize = fontSize;
		yearWheel.textSize = fontSize;
	}
	
	public void setView(View view){
		this.view = view;
	}
	
	public String getYear(){
		StringBuffer sb = new StringBuffer();	
		sb.append(minYear+yearWheel.getCurrentItem());
		return sb.toString();
	}
	
	public String getMonth(){
		StringBuffer sb = new StringBuffer();	
		sb.append(monthWheel.getCurrentItem() + 1);
		return sb.toString();
	}
	
	public String getDay(){
		StringBuffer sb = new StringBuffer();	
		sb.append(dayWheel.getCurrentItem() + 1);
		return sb.toString();
	}
	
	/**
	 * Returns yyyyMMdd with month and day zero-padded, e.g. 2024, month 3, day 7 gives "20240307";
	 * the four branches cover each mix of one-digit and two-digit parts.
	 */
	public String getDate(){
		StringBuffer sb = new StringBuffer();	
		if((monthWheel.getCurrentItem() + 1)<10){
			if((dayWheel.getCurrentItem() + 1)<10){
				sb.append(minYear+yearWheel.getCurrentItem()).append("0").append(monthWheel.getCurrentItem() + 1).append("0").append(dayWheel.getCurrentItem() + 1);
			}else{
				sb.append(minYear+yearWheel.getCurrentItem()).append("0").append(monthWheel.getCurrentItem() + 1).append(dayWheel.getCurrentItem() + 1);
			}
		}else{
			if((dayWheel.getCurrentItem() + 1)<10){
				sb.append(minYear+yearWheel.getCurrentItem()).append(monthWheel.getCurrentItem() + 1).append("0").append(dayWheel.getCurrentItem() + 1);
			}else{
				sb.append(minYear+yearWheel.getCurrentItem()).append(monthWheel.getCurrentItem() + 1).append(dayWheel.getCurrentItem() + 1);
			}
		}
		return sb.toString();
	}
}
