/*
 * Covers the main screen's link states: the first launch asking for notification access, binding a
 * band found on the scan screen, and losing and regaining the link. Sliding the seek bar to 100
 * either opens the scan screen or starts a connection to the saved address. The status texts and
 * which views are visible tell the connected layout from the unconnected one, and slideBack waits
 * for the bar to return on its own before the next slide.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleUuids;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;
import com.veltedor.stubs.TurningOnAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Advances the fake clock by millis and runs every task that comes due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ProgressAnimator slides the bar back on its own thread; run its messages as they come.
    static void slideBack(MainActivity main) throws InterruptedException {
        // Polls up to 2000 times, about four seconds, for the bar to reach 5. One more short sleep
        // and idle then let its last message land.
        for (int i = 0; i < 2000 && main.sliderProgress != 5; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The connected layout shows the app name, the two remind01 lines and the link icon, and hides
     * the slider.
     */
    static void assertConnected(MainActivity main) {
        assertEquals(main.getString(R.string.app_name), text(main, R.id.tv_state_etimeg));
        assertEquals(main.getString(R.string.etimeg_remind01) + "\n" + main.getString(R.string.etimeg_remind011),
                text(main, R.id.tv_state));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_link).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.seekBar).getVisibility());
    }

    @Test
    public void startAsksForNotificationAccessAndShowsUnconnectedLayout() throws Exception {
        // Launching creates the data service and shows the permission dialog straight away.
        MainActivity main = (MainActivity) AndroidHost.launch().get();
        assertNotNull(ReceiveDeviceDataService.instance);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.permission_setting_msg), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling for zero millis still runs tasks that are already due, so the settings intent
        // gets started.
        idle(0);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(main.getString(R.string.etimeg_remind05), text(main, R.id.tv_state_etimeg));
        assertEquals(main.getString(R.string.etimeg_remind06), text(main, R.id.tv_state));
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekBar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_link).getVisibility());
    }

    @Test
    @Config(shadows = TurningOnAdapter.class)
    public void bindFromScanScreenSendsTimeAndShowsConnectedLayout() throws Exception {
        Band band = new Band();
        // A signal of -80 must map to irss_85 in the scan list.
        band.setRssi(-80);
        band.setPowered(true);
        ActivityController<? extends Activity> main = AndroidHost.launch();
        // With the adapter off, the slide opens the scan screen. The list stays empty until the
        // shadow adapter reports that it has turned on.
        BluetoothAdapter.getDefaultAdapter().disable();
        ((SeekBar) main.get().findViewById(R.id.seekBar)).setProgress(100);
        ActivityController<? extends Activity> scan = AndroidHost.startNext(main);
        assertTrue(scan.get() instanceof ScanActivity);
        idle(1000);
        ListView list = (ListView) scan.get().findViewById(R.id.list);
        assertEquals(0, list.getCount());
        TurningOnAdapter.turnedOn();
        idle(1000);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("eti band\n02:00:5E:10:00:01", ((TextView) row.findViewById(R.id.device)).getText().toString());
        ImageView bar = (ImageView) row.findViewById(R.id.img_irssi);
        assertEquals(R.drawable.irss_85, shadowOf(bar.getDrawable()).getCreatedFromResId());
        list.performItemClick(row, 0, 0);
        idle(1000);
        assertTrue(band.isConnected());
        assertTrue(band.subscribed.containsAll(Arrays.asList(UUID.fromString(BleUuids.WRITE_CHAR_UUID),
                UUID.fromString(BleUuids.NOTIFY_CHAR_UUID))));
        // Right after connecting and subscribing to the write and notify characteristics, no 0xA7
        // packet has been sent yet. It goes out within the next five seconds, and then the scan
        // screen finishes.
        assertNull(band.lastPacket(0xA7));
        idle(5000);
        assertNotNull(band.lastPacket(0xA7));
        assertTrue(scan.get().isFinishing());
        assertTrue(UserInfor.bFirstLoading);
        AndroidHost.returnTo(main, scan);
        assertConnected((MainActivity) main.get());
    }

    @Test
    public void droppedLinkShowsPromptAfterTenSecondsThenReconnects() throws Exception {
        Band band = new Band();
        band.setPowered(true);
        MainActivity main = (MainActivity) AndroidHost.launch().get();
        // With a saved address and bFirstLoading set, the slide connects directly within one
        // second.
        UserInfor.sMacAddress = band.device.getAddress();
        UserInfor.bFirstLoading = true;
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(100);
        idle(1000);
        assertConnected(main);
        band.setPowered(false);
        // The lost-link prompt waits ten seconds: at 9.9 seconds the connected layout still shows,
        // and at 10.1 it switches.
        idle(9900);
        assertConnected(main);
        idle(200);
        assertEquals(main.getString(R.string.etimeg_remind02), text(main, R.id.tv_state_etimeg));
        assertEquals(main.getString(R.string.etimeg_remind03) + "\n" + main.getString(R.string.etimeg_remind04),
                text(main, R.id.tv_state));
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekBar).getVisibility());
        assertFalse(band.isConnected());
        slideBack(main);
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(100);
        // A new slide starts a reconnect that hides the slider, and after 40 more seconds with the
        // band off the slider comes back.
        idle(10100);
        assertEquals(View.GONE, main.findViewById(R.id.seekBar).getVisibility());
        idle(40000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekBar).getVisibility());
        slideBack(main);
        // Once the band is powered again, the app reconnects within eight seconds without another
        // slide.
        band.setPowered(true);
        idle(8000);
        assertTrue(band.isConnected());
        assertConnected(main);
    }
}
