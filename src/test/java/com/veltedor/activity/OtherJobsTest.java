/*
 * Drives the band-settings screen against a simulated Band, starting each test from a main screen
 * connected through JobSteps. Each test opens the screen from there, clicks its controls, and
 * checks the views and the packets the band received, looked up by command byte. The tests cover
 * three things: showing the battery and firmware and saving the switches, the anti-lost alarm that
 * rings the band after weak signal readings, and powering the band off through a confirmation
 * dialog.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own band with its own received
     * packets.
     */
    private final Band band = new Band();
    private ActivityController<? extends Activity> main;

    @Before
    public void connect() throws Exception {
        main = JobSteps.launchConnected(band);
    }

    private static boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    @Test
    public void bandStateShowsAndSaveSendsE4() throws Exception {
        band.battery = 40;
        ActivityController<? extends Activity> other = JobSteps.open(main, R.id.other);
        assertEquals("40%", ((TextView) other.get().findViewById(R.id.tv_battery_value)).getText().toString());
        // The screen shows the raw 40%, but the stored level is scaled: 40 * 100 / 67 gives 59
        // with the fraction dropped.
        assertEquals("59", OtherActivity.batteryLevel);
        assertEquals("v0.1.3", OtherActivity.firmwareVersion);
        other.get().findViewById(R.id.cb_lowBatty).performClick();
        other.get().findViewById(R.id.cb_antiLost).performClick();
        other.get().findViewById(R.id.black_right).performClick();
        JobSteps.idle(1);
        // Bytes 5 to 7 of the E4 packet hold the switches in the order low battery, disconnect,
        // anti-lost, so 1, 0, 1 means the two clicked boxes are on.
        assertArrayEquals(new byte[] {1, 0, 1}, Arrays.copyOfRange(band.lastPacket(0xE4), 5, 8));
        assertTrue(other.get().isFinishing());
        // Walks the lifecycle back to a resumed main screen so the next open starts as it would
        // after a real return.
        AndroidHost.returnTo(main, other);
        // The flags are cleared so the reopened screen's boxes, and the flags asserted below, must
        // come from what was saved or reported rather than from the first visit's statics.
        UserInfor.bLowBatty = false;
        UserInfor.bAntiLost = false;
        other = JobSteps.open(main, R.id.other);
        assertTrue(checked(other.get(), R.id.cb_lowBatty));
        assertFalse(checked(other.get(), R.id.cb_disconnect));
        assertTrue(checked(other.get(), R.id.cb_antiLost));
        assertTrue(UserInfor.bLowBatty && UserInfor.bAntiLost);
    }

    @Test
    public void threeWeakReadingsWithAntiLostRingTheBand() throws Exception {
        ActivityController<? extends Activity> other = JobSteps.open(main, R.id.other);
        other.get().findViewById(R.id.cb_antiLost).performClick();
        band.setRssi(-80);
        JobSteps.idle(4);
        // Weak readings alone have not rung the band yet; the ring (command 0xEA) comes only after
        // the further 2.1 seconds of looper time.
        assertNull(band.lastPacket(0xEA));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        byte[] ring = band.lastPacket(0xEA);
        assertNotNull(ring);

        other.get().findViewById(R.id.cb_antiLost).performClick();
        JobSteps.idle(8);
        // With anti-lost off, more idling sends no ring, so the latest EA packet is still the same
        // array object.
        assertSame(ring, band.lastPacket(0xEA));
        other.get().findViewById(R.id.cb_antiLost).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Turning anti-lost back on rings again after the same wait, which gives a new packet
        // object.
        assertNotSame(ring, band.lastPacket(0xEA));
    }

    @Test
    public void powerOffThroughTheDialogSendsEB() throws Exception {
        ActivityController<? extends Activity> other = JobSteps.open(main, R.id.other);
        // The lr_close row opens the confirmation screen as the next started activity.
        ActivityController<? extends Activity> dialog = JobSteps.open(other, R.id.lr_close);
        assertTrue(dialog.get() instanceof CloseDialogActivity);
        dialog.get().findViewById(R.id.button_ok).performClick();
        JobSteps.idle(1);
        assertNotNull(band.lastPacket(0xEB));
        // The EB packet is followed by the band's link dropping.
        assertFalse(band.isConnected());
        assertTrue(dialog.get().isFinishing());
    }
}
