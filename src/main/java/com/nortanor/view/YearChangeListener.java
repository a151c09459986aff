/*
 * Updates the month and day ranges of a DatePicker when its year wheel turns, using today's date
 * held in the picker. Choosing the current year limits months to the current month, and if that
 * month is selected, limits days to today. Any other year restores all twelve months, with days
 * set by the selected month and the leap-year rule.
 */
package com.nortanor.view;

import java.util.List;

//年监听
class YearChangeListener implements OnWheelChangedListener{
		final DatePicker datePicker;
		private final List longMonth;
		private final List shortMonth;

		YearChangeListener(DatePicker datePicker, List longMonth, List shortMonth) {
			this.datePicker = datePicker;
			this.longMonth = longMonth;
			this.shortMonth = shortMonth;
		}
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int value) {
			// Wheel items are offsets from minYear, e.g. item 24 is 2024.
			int curYear = value + DatePicker.minYear;
			if(curYear == Integer.parseInt(datePicker.currentYear)){
				// The month checks below read the month wheel after this new adapter is in place.
				datePicker.monthWheel.setAdapter(new WheelAdapter(1, Integer.parseInt(datePicker.currentMonth)));
				// 判断大小月及是否闰年,用来确定"日"的数据		
				if(datePicker.monthWheel.getCurrentItem() +1 == Integer.parseInt(datePicker.currentMonth)){
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, Integer.parseInt(datePicker.currentDay)));
				}else if (longMonth.contains(String.valueOf(datePicker.monthWheel.getCurrentItem() + 1))) {
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 31));
				} else if (shortMonth.contains(String.valueOf(datePicker.monthWheel.getCurrentItem() + 1))) {
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 30));
				} else {
					// Leap test on the new year: moving from 2024 to 2023 with February selected
					// shrinks the days from 29 to 28.
					if (((curYear % 4 == 0) && (curYear % 100 != 0)) || (curYear % 400 == 0))
						datePicker.dayWheel.setAdapter(new WheelAdapter(1, 29));
					else
						datePicker.dayWheel.setAdapter(new WheelAdapter(1, 28));
				}
			}else{
				datePicker.monthWheel.setAdapter(new WheelAdapter(1, 12));
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longMonth.contains(String.valueOf(datePicker.monthWheel.getCurrentItem() + 1))) {
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 31));
				} else if (shortMonth.contains(String.valueOf(datePicker.monthWheel.getCurrentItem() + 1))) {
					datePicker.dayWheel.setAdapter(new WheelAdapter(1, 30));
				} else {
					if (((curYear % 4 == 0) && (curYear % 100 != 0)) || (curYear % 400 == 0))
						datePicker.dayWheel.setAdapter(new WheelAdapter(1, 29));
					else
						datePicker.dayWheel.setAdapter(new WheelAdapter(1, 28));
				}
			}	
		}
	};
