/*
 * Shows a three-item wheel of lost-mode choices and reports the chosen one as "1", "2" or "3".
 */
package com.nortanor.view;

import android.content.Context;
import android.view.View;

import com.truly.itrd.eTimerG.R;
import com.veltedor.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class LostModePicker {

	Context context;
	private View view;

	private WheelView lostModeWheel;
	
	/**
	 * Static, so shared by all instances; init clears it before adding the three labels, which
	 * keeps repeated calls from growing it.
	 */
	static List items = new ArrayList();
	private final int[] lostModeLabels = {R.string.lost_far, R.string.lost_midrr, R.string.lost_near};
	
	public LostModePicker(Context context, View view){
		this.context = context;
		this.view = view;
		setView(view);
	}
	
	public void init(){
		items.clear();
		items.add("近");
		items.add("中");
		items.add("远");
		lostModeWheel = (WheelView) view.findViewById(R.id.lost_mode);
		lostModeWheel.setCyclic(false);
		lostModeWheel.setAdapter(new WheelAdapter(0, 2, items));
		lostModeWheel.setLabel("");
		lostModeWheel.setCurrentItem(6);
		
		// 字体像素
		int fontSize = DisplayUtil.dip2px(context, 17f);
		lostModeWheel.textSize = fontSize;
	}
	
	public void setView(View view){
		this.view = view;
	}
	
	/**
	 * The first item gives "1" and the third gives "3".
	 */
	public String getValue(){
		StringBuffer sb = new StringBuffer();	
		sb.append(lostModeWheel.getCurrentItem() + 1);
		return sb.toString();
	}
}
