/*
 * Shows a wheel of day counts from 1 to 50, starting at a count stored in UserInfor, between two
 * flanking wheels. The mode given to the constructor picks which stored count is shown, and init
 * must run before getDay.
 */
package com.nortanor.view;

import android.content.Context;
import android.view.View;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.utils.DisplayUtil;

public class DayPicker {

	Context context;
	private View view;

	private WheelView day1Wheel;
	private WheelView daysWheel;
	private WheelView day2Wheel;
	
	int mode;
	
	public DayPicker(Context context, View view, int mode){
		this.context = context;
		this.view = view;
		this.mode = mode;
		setView(view);
	}
	
	public void init(){
		
		String day;
		// Mode 2 reads sDateOfDayAunt; every other mode reads sDateOfDay.
		if (mode == 2) {
			day = UserInfor.sDateOfDayAunt;
		} else {
			day = UserInfor.sDateOfDay;
		}
		
		// 天提示
		String endDay = "Days";
		if (UserInfor.sLanguage.equals("en")) {
			// 如果沒有配置該國家或者該語言，默認顯示為英文
			endDay = "Days";
			
		} else if (UserInfor.sLanguage.equals("zh")) {
			// 中文

			if (UserInfor.sCountry.equals("CN")) {
				// 簡體中文
				endDay = "天";

			} else {
				// 繁體中文
				endDay = "天";
			}
		}
		
		// The flanking wheels get only the cyclic flag and an empty label here.
		day1Wheel = (WheelView) view.findViewById(R.id.day1);
		day1Wheel.setCyclic(true);
		day1Wheel.setLabel("");
		
		daysWheel = (WheelView) view.findViewById(R.id.days);
		daysWheel.setCyclic(true);
		daysWheel.setAdapter(new WheelAdapter(1, 50));
		daysWheel.setLabel(endDay);
		// A stored "28" selects item 27; getDay adds the 1 back.
		daysWheel.setCurrentItem(Integer.parseInt(day) - 1);
		
		day2Wheel = (WheelView) view.findViewById(R.id.day2);
		day2Wheel.setCyclic(true);
		day2Wheel.setLabel("");
		
		// 字体像素
		int fontSize = DisplayUtil.dip2px(context, 17f);
		daysWheel.textSize = fontSize;
	}
	
	
	public void setView(View view){
		this.view = view;
	}
	
	public String getDay(){
		StringBuffer sb = new StringBuffer();	
		sb.append(daysWheel.getCurrentItem() + 1);
		return sb.toString();
	}
}
