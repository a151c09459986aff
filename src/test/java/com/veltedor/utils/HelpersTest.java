/*
 * Tests three helpers: DbUtils' alarm-clock table, the alarm and low-battery dialogs of
 * alarmAlert, and waking the screen when the band's key is pressed. The dialog and key tests first
 * launch the app and connect a simulated Band. They poll the main looper until
 * ReceiveDeviceDataService.autoReconnect turns true. Then they check the packets the band
 * received, by command byte.
 */
package com.veltedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.model.ClockItem;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AndroidHost.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private Band connectedBand() throws Exception {
        Band band = new Band();
        band.setPowered(true);
        AndroidHost.launch();
        BleCommander.connect(band.device.getAddress());
        // At most 50 steps of 100 ms, five seconds of looper time, for the connection to come up;
        // the assertion below fails the test if it never does.
        for (int i = 0; i < 50 && !ReceiveDeviceDataService.autoReconnect; i++) {
            idle();
        }
        assertTrue(ReceiveDeviceDataService.autoReconnect);
        return band;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void clockTableKeepsOneRowPerTime() {
        assertTrue(DbUtils.insertClock(context, new ClockItem("07:30", "0111110", "work", "1", "1", "1")));
        // A second row at the same time is refused with false and a toast, whatever its other
        // fields.
        assertFalse(DbUtils.insertClock(context, new ClockItem("07:30", "1000001", "again", "0", "0", "0")));
        assertEquals("同一时间不能重复添加", ShadowToast.getTextOfLatestToast());
        DbUtils.insertClock(context, new ClockItem("21:00", "1111111", "", "0", "1", "1"));
        // Only the last field differs from the stored row, and getSwitchs reads "0" afterwards, so
        // the row is found by its time.
        DbUtils.updateClocks(context, new ClockItem("07:30", "0111110", "work", "1", "1", "0"));
        List<ClockItem> clocks = DbUtils.getAllClocks(context);
        assertEquals(2, clocks.size());
        // 07:30 comes first here, being both the earlier time and the first row inserted.
        assertEquals("07:30", clocks.get(0).getClockTime());
        assertEquals("0", clocks.get(0).getSwitchs());
        assertEquals("work", clocks.get(0).getTag());
        // Rows are deleted by their time text.
        DbUtils.deleteClocks(context, "07:30");
        clocks = DbUtils.getAllClocks(context);
        assertEquals(1, clocks.size());
        assertEquals("21:00", clocks.get(0).getClockTime());
    }

    @Test
    public void alarmDialogCancelResetsTheBand() throws Exception {
        Band band = connectedBand();
        alarmAlert.showComeAlarm(context);
        AlertDialog alarm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        alarmAlert.showLowBattery(context);
        AlertDialog battery = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Showing the low-battery dialog dismisses the alarm dialog that was open.
        assertFalse(alarm.isShowing());
        assertEquals("手环电量低，请及时充电", shadowOf(battery).getTitle().toString());
        battery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(battery.isShowing());
        // Confirming the low-battery dialog sends the band no A0 packet.
        assertNull(band.lastPacket(0xA0));
        alarmAlert.showComeAlarm(context);
        alarm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("取消", alarm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alarm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alarm.isShowing());
        // Only the alarm dialog's positive button sends the A0 packet.
        assertNotNull(band.lastPacket(0xA0));
    }

    @Test
    public void bandKeyWakesTheScreenWhenPhotoKeyIsOn() throws Exception {
        Band band = connectedBand();
        band.pressKey();
        idle();
        // With the photo-key preference off, a key press takes no wake lock.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        BaseUtils.setSharedPreferencesBolean("takephoto", true, context);
        band.pressKey();
        idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Thread.sleep(1000);
        // Checked after a real one-second sleep, with no looper idling in between.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        band.pressKey();
        idle();
        // A later press takes the lock again.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
