/*
 * Keeps the month and day ranges of a DatePicker in step when its month wheel turns, reading
 * today's date from the picker's fields. In the current year, months run only to the current
 * month, and in the current month days run only to today. In other years months run 1..12 and days
 * follow the month length and the leap-year rule.
 */
package com.nortanor.view;

import java.util.List;

// 月份监听
class MonthChangeListener implements OnWheelChangedListener{

	final DatePicker datePicker;
	private final List longMonth;
	private final List shortMonth;

	MonthChangeListener(DatePicker datePicker, List longMonth, List shortMonth) {
		this.datePicker = datePicker;
		this.longMonth = longMonth;
		this.shortMonth = shortMonth;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int value) {
		// Wheel items are 0-based, so item 1 is February.
		int curMonth = value + 1;
		// Example: on 20 May 2024 with 2024 shown, choosing month 5 gives days 1..20, month 2
		// gives 1..29 and month 4 gives 1..30.
		if((datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) ==  Integer.parseInt(datePicker.currentYear)){
			datePicker.monthWheel.setAdapter(new WheelAdapter(1, Integer.parseInt(datePicker.currentMonth)));// 今年的月份只到本月
			if(curMonth == Integer.parseInt(datePicker.currentMonth)){
				datePicker.dayWheel.setAdapter(new WheelAdapter(1, Integer.parseInt(datePicker.currentDay)))	;					
			}else if (longMonth.contains(String.valueOf(curMonth))) {
				datePicker.dayWheel.setAdapter(new WheelAdapter(1, 31));
			} else if (shortMonth.contains(String.valueOf(curMonth))) {
				datePicker.dayWheel.setAdapter(new WheelAdapter(1, 30));
			} else {
				if (((datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) % 4 == 0  && (datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) % 100 != 0) || (datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) % 400 == 0)
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 29));
				else
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 28));
			}
		}else{
			// Any other year offers all twelve months, e.g. February 2023 gets 28 days.
			datePicker.monthWheel.setAdapter(new WheelAdapter(1, 12));
			if (longMonth.contains(String.valueOf(curMonth))) {
				datePicker.dayWheel.setAdapter(new WheelAdapter(1, 31));
			} else if (shortMonth.contains(String.valueOf(curMonth))) {
				datePicker.dayWheel.setAdapter(new WheelAdapter(1, 30));
			} else {
				if (((datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) % 4 == 0  && (datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) % 100 != 0) || (datePicker.yearWheel.getCurrentItem() + DatePicker.minYear) % 400 == 0)
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 29));
				else
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 28));
			}	
		}	
	}
}
