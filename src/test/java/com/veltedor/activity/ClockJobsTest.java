/*
 * Drives the alarm list against a simulated band. Each alarm is made through the detail screen's
 * hour and minute wheels and day buttons, and every save, switch or delete is checked through the
 * alarm bytes of the latest 0xAB packet. The test also checks that deleting the first alarm moves
 * the second into the first UserInfor slot, and that this survives a relaunch.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockJobsTest {

    /**
     * Ten alarm bytes follow a five-byte header. From the assertions, byte 0 holds one bit per
     * enabled slot, and then each slot takes hour, minute and day mask. For example, [2, 7, 30,
     * 10, 21, 0, 64, ...] means only slot two is on, holding 07:30 with mask 10 and 21:00 with
     * mask 64.
     */
    private static String alarm(byte[] packet) {
        return Arrays.toString(Arrays.copyOfRange(packet, 5, 15));
    }

    /**
     * Opens the detail screen with black_right and sets the two wheels, then checks the shown time
     * and the morning or afternoon label, where hours below 12 count as morning. It taps the given
     * day buttons and phone_img, then saves with black_right, which must finish the screen before
     * control returns to the list.
     */
    private static void newAlarm(ActivityController<? extends Activity> clock,
            int hour, int minute, int... days) throws Exception {
        ActivityController<? extends Activity> detail = JobSteps.open(clock, R.id.black_right);
        Activity screen = detail.get();
        JobSteps.dragTo(screen.findViewById(R.id.month), hour);
        JobSteps.dragTo(screen.findViewById(R.id.day), minute);
        assertEquals(String.format("%02d:%02d", hour, minute),
                ((TextView) screen.findViewById(R.id.tv_show_time)).getText().toString());
        assertEquals(screen.getString(hour < 12 ? R.string.morning : R.string.afternoon),
                ((TextView) screen.findViewById(R.id.tv_show_noon)).getText().toString());
        for (int day : days) {
            screen.findViewById(day).performClick();
        }
        screen.findViewById(R.id.phone_img).performClick();
        screen.findViewById(R.id.black_right).performClick();
        assertTrue(screen.isFinishing());
        AndroidHost.returnTo(clock, detail);
        JobSteps.idle(1);
    }

    @Test
    public void newAlarmIsListedAndSentSwitchResendsDeleteShiftsSlots() throws Exception {
        Band band = new Band();
        ActivityController<? extends Activity> main = JobSteps.launchConnected(band);
        ActivityController<? extends Activity> clock = JobSteps.open(main, R.id.clock);
        ListView list = (ListView) clock.get().findViewById(R.id.listClock);
        assertEquals(0, list.getCount());

        // btn_yi and btn_san together give day mask 10.
        newAlarm(clock, 7, 30, R.id.btn_yi, R.id.btn_san);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.tv_show_time)).getText().toString());
        assertEquals("上午", ((TextView) row.findViewById(R.id.tv_show_noon)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.line_rep).getVisibility());
        assertEquals("[1, 7, 30, 10, 0, 0, 0, 0, 0, 0]", alarm(band.lastPacket(0xAB)));

        CheckBox on = (CheckBox) row.findViewById(R.id.checkBox);
        assertTrue(on.isChecked());
        // Switching the alarm off clears only its enabled bit and hides the repeat line; hour,
        // minute and days are resent unchanged.
        on.performClick();
        JobSteps.idle(1);
        assertEquals("[0, 7, 30, 10, 0, 0, 0, 0, 0, 0]", alarm(band.lastPacket(0xAB)));
        assertEquals(View.GONE, row.findViewById(R.id.line_rep).getVisibility());

        // btn_liu alone gives 64, and editing row 1 to add btn_ri below makes it 65.
        newAlarm(clock, 21, 0, R.id.btn_liu);
        assertEquals(2, list.getCount());
        assertEquals("[2, 7, 30, 10, 21, 0, 64, 0, 0, 0]", alarm(band.lastPacket(0xAB)));
        list.performItemClick(list.getChildAt(1), 1, 1);
        ActivityController<? extends Activity> detail = AndroidHost.startNext(clock);
        detail.get().findViewById(R.id.btn_ri).performClick();
        detail.get().findViewById(R.id.black_right).performClick();
        AndroidHost.returnTo(clock, detail);
        JobSteps.idle(1);
        assertEquals("[2, 7, 30, 10, 21, 0, 65, 0, 0, 0]", alarm(band.lastPacket(0xAB)));
        // Long-pressing the first row and confirming deletes it. The remaining alarm shifts into
        // slot 01 and slot 02 is cleared, as the UserInfor fields show.
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JobSteps.idle(1);
        assertEquals(1, UserInfor.iClockIndex);
        assertEquals("21", UserInfor.sHour01);
        assertTrue(UserInfor.isSat01);
        assertFalse(UserInfor.isMon01);
        assertEquals("0", UserInfor.sTime02);
        assertEquals(1, list.getCount());
        assertEquals("21:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_show_time)).getText().toString());
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        JobSteps.idle(1);
        // Byte 8 is the first slot's day mask, so the 21:00 alarm now sits in slot one with mask
        // 65.
        assertEquals(65, band.lastPacket(0xAB)[8]);

        // Twenty seconds of idle and a fresh launch check that the shifted alarm still keeps its
        // days after a restart.
        JobSteps.idle(20);
        main = JobSteps.launchConnected(band);
        clock = JobSteps.open(main, R.id.clock);
        list = (ListView) clock.get().findViewById(R.id.listClock);
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        JobSteps.idle(1);
        assertEquals(65, band.lastPacket(0xAB)[8]);
    }
}
