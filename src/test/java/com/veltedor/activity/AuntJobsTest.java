/*
 * Walks the aunt screen end to end against a Band stub. It covers the calendar layout, the
 * restored row highlights, four picker settings and what they store, the E7 packet sent on save,
 * and the refusal of a short cycle. Pickers are opened by tapping rows and set by dragging wheels
 * to item indexes; they are then saved and returned to the aunt screen through AndroidHost.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuntJobsTest {

    /**
     * Wheel ids and item indexes pair up by position. The picker must be finishing after save, and
     * its result is delivered back before JobSteps.idle(2) lets the aunt screen update.
     */
    private static void setting(ActivityController<? extends Activity> aunt, int row, int[] wheels, int... items)
            throws Exception {
        ActivityController<? extends Activity> picker = JobSteps.open(aunt, row);
        for (int i = 0; i < wheels.length; i++) {
            JobSteps.dragTo(picker.get().findViewById(wheels[i]), items[i]);
        }
        picker.get().findViewById(R.id.btnSave).performClick();
        assertTrue(picker.get().isFinishing());
        AndroidHost.returnTo(aunt, picker);
        JobSteps.idle(2);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Draws the calendar and gives the column, Monday 0, where the month's day 1 is written. */
    private static int columnOfTheFirst(final View calendar) {
        // An array, so the anonymous Canvas can write the x; -1 marks that no 1 has been drawn
        // yet.
        final float[] x = {-1};
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float left, float y, Paint paint) {
                // Only the first 1 drawn counts; later 1s, such as one in the next month, are
                // ignored.
                if (x[0] < 0 && text.equals("1")) {
                    x[0] = left;
                }
            }
        });
        // Text is drawn inside its cell, so dividing its left x by the cell width, width/7, gives
        // the column.
        return (int) (x[0] / (calendar.getWidth() / 7f));
    }

    @Test
    public void bandPatternRestoredSettingsStoredSentAsE7AndShortCycleRefused() throws Exception {
        Band band = new Band();
        ActivityController<? extends Activity> main = JobSteps.launchConnected(band);
        ActivityController<? extends Activity> aunt = JobSteps.open(main, R.id.aunt);
        assertEquals(aunt.get().getString(R.string.prompt_one), text(aunt.get(), R.id.black_title));
        // The calendar must reach the screen's right edge.
        assertEquals(aunt.get().getResources().getDisplayMetrics().widthPixels,
                aunt.get().findViewById(R.id.calendar).getRight());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts Sunday as 1 through Saturday as 7; adding 5 modulo 7 makes Monday 0 and
        // Sunday 6, so Wednesday, 4, gives 2.
        assertEquals((first.get(Calendar.DAY_OF_WEEK) + 5) % 7, columnOfTheFirst(aunt.get().findViewById(R.id.calendar)));
        aunt.get().findViewById(R.id.aunt03).performClick();
        aunt.get().findViewById(R.id.black_title).performClick();
        AndroidHost.returnTo(main, aunt);

        // This is a new screen instance, so its highlights come from restored state, not from the
        // taps above.
        aunt = JobSteps.open(main, R.id.aunt);
        Activity screen = aunt.get();
        assertNotNull(screen.findViewById(R.id.aunt_remind01).getBackground());
        assertNull(screen.findViewById(R.id.aunt_remind03).getBackground());

        screen.findViewById(R.id.checkb).performClick();
        screen.findViewById(R.id.aunt02).performClick();
        // Items are zero-based, as the asserts below show: year item 24 is 2024, month item 2 is
        // March and day item 4 is the 5th.
        setting(aunt, R.id.pre_aunt_time, new int[] {R.id.wv_year, R.id.wv_month, R.id.wv_day}, 24, 2, 4);
        // Day-count wheels show their item plus one: item 27 gives 28 days and item 4 gives 5.
        setting(aunt, R.id.set_days_moon, new int[] {R.id.days}, 27);
        setting(aunt, R.id.set_days, new int[] {R.id.days}, 4);
        setting(aunt, R.id.set_remand_time_layout, new int[] {R.id.month, R.id.day}, 20, 45);
        assertEquals("2024-03-05", text(screen, R.id.tv_pre_date));
        assertEquals("28天", text(screen, R.id.cycle_tv));
        assertEquals("5天", text(screen, R.id.cycle_days_tv));
        assertEquals("下午\t\t20:45", text(screen, R.id.set_remand_time_tv));
        SharedPreferences stored = screen.getSharedPreferences("eTimeUserInfo", Context.MODE_PRIVATE);
        // The date is stored as yyyyMMdd, while the screen shows it with dashes.
        assertEquals("20240305", stored.getString("sAuntDateData", ""));
        assertEquals(28, stored.getInt("iAuntDays", 0));
        assertEquals(5, stored.getInt("iAuntCycterDays", 0));
        assertEquals("20:45", stored.getString("sAuntTime", ""));

        screen.findViewById(R.id.black_right).performClick();
        JobSteps.idle(2);
        byte[] e7 = band.lastPacket(0xE7);
        // Bytes 5 to 12 of the last E7 packet the band received, printed as signed values by
        // Arrays.toString.
        assertEquals("[7, -24, 4, 2, 20, 45, 1, 1]", Arrays.toString(Arrays.copyOfRange(e7, 5, 13)));
        assertTrue(screen.isFinishing());
        AndroidHost.returnTo(main, aunt);

        aunt = JobSteps.open(main, R.id.aunt);
        // The check runs on a fresh screen, so the move of the highlight from 01 to 02 was saved,
        // not only drawn.
        assertNotNull(aunt.get().findViewById(R.id.aunt_remind02).getBackground());
        assertNull(aunt.get().findViewById(R.id.aunt_remind01).getBackground());
        // No toast has been shown yet, so the next one can only come from the refused setting.
        assertEquals(0, ShadowToast.shownToastCount());
        // Item 20 asks for a 21-day cycle, which the screen refuses with aunt_tishi.
        setting(aunt, R.id.set_days_moon, new int[] {R.id.days}, 20);
        assertEquals(aunt.get().getString(R.string.aunt_tishi), ShadowToast.getTextOfLatestToast());
        // After the refusal the stored cycle and its text still hold 28, and iOvipositDay reads 4.
        assertEquals(28, stored.getInt("iAuntDays", 0));
        assertEquals("28天", stored.getString("auntSetTime03", ""));
        assertEquals(4, stored.getInt("iOvipositDay", 0));
    }
}
