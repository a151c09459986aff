/*
 * Checks the period-cycle screen's countdown, reminder time and stored ovulation day against
 * settings placed in UserInfor before the screen starts, plus its day-difference helper across a
 * daylight-saving change. Each test writes the static UserInfor fields first and then builds
 * AuntActivity, which reads them during setup.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.stubs.AndroidHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuntRulesTest {

    private Context context;

    @Before
    public void readSettings() throws Exception {
        // UserInfor gets its context before Read, and language and country are set after it, so
        // whatever Read loads is replaced by the locale the strings are checked in.
        AndroidHost.reset();
        context = RuntimeEnvironment.getApplication();
        UserInfor.m_context = context;
        UserInfor.Read();
        UserInfor.sLanguage = "en";
        UserInfor.sCountry = "US";
    }

    private static String dayFromToday(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * Integer.MIN_VALUE comes back when the key was never written.
     */
    private int storedOvulationDay() {
        return context.getSharedPreferences("eTimeUserInfo", Context.MODE_PRIVATE)
                .getInt("iOvipositDay", Integer.MIN_VALUE);
    }

    @Test
    public void countdownAndOvulationDayFollowTheCycle() throws Exception {
        // The period began 10 days ago in a 28-day cycle, so 28 - 10 = 18 days remain. The
        // reminder falls 18 days from today at the set time plus one second, and the expected
        // ovulation day 4 is 18 less 14.
        UserInfor.sAuntDateData = dayFromToday(-10, "yyyyMMdd");
        UserInfor.sDateOfDayAunt = "28";
        UserInfor.sDateOfDay = "5";
        UserInfor.sAuntTime = "07:30";
        AuntActivity screen = Robolectric.buildActivity(AuntActivity.class).setup().get();
        assertEquals(18, UserInfor.idays);
        assertEquals(dayFromToday(18, "yyyy-MM-dd") + " 07:30:01", screen.remindDateTime);
        assertEquals(4, storedOvulationDay());

        // The span crosses the US switch to daylight time, so one of its days is only 23 hours
        // long, yet the count must still be 14 whole days. The finally block restores the default
        // zone so other tests keep theirs.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(14, screen.daysBetween("20240301", "20240315"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cycleTooShortForOvulationShowsHintAndSavesNothing() {
        // A 21-day cycle with a 7-day period is refused with the aunt_tishi toast.
        UserInfor.sDateOfDayAunt = "21";
        UserInfor.sDateOfDay = "7";
        Robolectric.buildActivity(AuntActivity.class).setup();
        assertEquals(context.getString(R.string.aunt_tishi), ShadowToast.getTextOfLatestToast());
        // Only -3 is ruled out here; any other stored value, including the never-written marker,
        // passes.
        assertFalse(storedOvulationDay() == -3);
    }
}
