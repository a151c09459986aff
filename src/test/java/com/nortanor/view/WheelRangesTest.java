/*
 * Checks that the date picker's wheels offer only valid dates. Before each test it stores the
 * user's language, country, year, month and day, then builds the picker from the year_moon_day
 * layout. Each test changes wheel items and reads the resulting month or day count from the wheel
 * adapters.
 */
package com.nortanor.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelRangesTest {

    private DatePicker picker;

    @Before
    public void showStoredDate() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfor.sLanguage = "en";
        UserInfor.sCountry = "US";
        UserInfor.sYear = "2015";
        UserInfor.sMonth = "7";
        UserInfor.sDay = "1";
        picker = new DatePicker(context,
                LayoutInflater.from(context).inflate(R.layout.year_moon_day, null));
        picker.init();
    }

    private int days() {
        return picker.dayWheel.adapter.getItemsCount();
    }

    @Test
    public void storedYearIsSelected() {
        assertEquals("2015", picker.getYear());
    }

    @Test
    public void firstDayRangeFollowsTheStoredMonth() {
        // init reads the stored month again, so February of the stored year 2015, which is not a
        // leap year, gives 28 days.
        UserInfor.sMonth = "2";
        picker.init();
        assertEquals(28, days());
    }

    @Test
    public void februaryFollowsTheLeapRule() {
        // Month items start at 0, so item 1 is February.
        picker.monthWheel.setCurrentItem(1);
        assertEquals(28, days());
        // Year items count up from DatePicker.minYear; the asserts need items 0 and 4 to be leap
        // years and item 1 not.
        picker.yearWheel.setCurrentItem(0);
        assertEquals(29, days());
        picker.yearWheel.setCurrentItem(4);
        assertEquals(29, days());
        picker.yearWheel.setCurrentItem(1);
        assertEquals(28, days());
    }

    @Test
    public void currentYearStopsAtToday() {
        Calendar today = Calendar.getInstance();
        // The year item is the year minus minYear. For the current year, the months stop at
        // today's month and the days at today's day.
        picker.yearWheel.setCurrentItem(today.get(Calendar.YEAR) - DatePicker.minYear);
        assertEquals(today.get(Calendar.MONTH) + 1, picker.monthWheel.adapter.getItemsCount());
        picker.monthWheel.setCurrentItem(today.get(Calendar.MONTH));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), days());
    }
}
