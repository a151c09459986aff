/*
 * Runs firmware updates end to end against a simulated band and a local update server that serves
 * a firmware list, an app list and an encrypted image. Setup makes random bytes that DesDecryptor
 * can decrypt, keeps the plaintext to compare with what the band receives, and points ServerConfig
 * at the server. waitFor drives the main looper one task at a time while moving the fake clock, so
 * background transfer threads and delayed handler tasks both advance. One test starts the update
 * from the about screen and then runs the Bluetooth off-and-on restart; the other opens the OTA
 * screen on a band already in OAD mode and waits for the new version.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.lib.config.DesDecryptor;
import com.veltedor.lib.config.ServerConfig;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;
import com.veltedor.stubs.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.BadPaddingException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;
    private final Band band = new Band();
    private ActivityController<? extends Activity> main;
    private byte[] image;
    /**
     * Longest single main-looper task that waitFor has seen, in real milliseconds.
     */
    private long longestTask;

    @Before
    public void start() throws Exception {
        // A fixed seed gives the same image on each run.
        Random random = new Random(26);
        byte[] encrypted = new byte[160000];
        random.nextBytes(encrypted);
        byte[] last = new byte[8];
        // Random ciphertext normally fails the padding check. Only the last eight bytes, one DES
        // block, are redrawn until decryption succeeds, and the rest of the image stays the same.
        while (image == null) {
            try {
                image = DesDecryptor.decrypt(encrypted);
            } catch (BadPaddingException e) {
                random.nextBytes(last);
                System.arraycopy(last, 0, encrypted, encrypted.length - 8, 8);
            }
        }
        put("img-B.bin", encrypted);
        put("FirmwareVersion-FirmwareUpdate.xml", ("<FirmwareList><FirmwareModel name=\"BTL026\">"
                + "<FirmwareNameA>img-A.bin</FirmwareNameA><FirmwareNameB>img-B.bin</FirmwareNameB>"
                + "<FirmwareVersion>2.7</FirmwareVersion><AndroidAppVersion>1.0</AndroidAppVersion>"
                + "</FirmwareModel></FirmwareList>").getBytes("UTF-8"));
        put("apkUpgrade/apk.xml", ("<AppList><AndroidModel name=\"android\"><AndroidAppName>etime.apk"
                + "</AndroidAppName><AndroidAppVersion>1.0</AndroidAppVersion><AndroidAppData>-"
                + "</AndroidAppData></AndroidModel></AppList>").getBytes("UTF-8"));
        server = new UpdateServer(folder.getRoot());
        main = JobSteps.launchConnected(band);
        // Set after launch so that update requests go to the local server.
        ServerConfig.otaUrl = server.url();
        UserInfor.sMacAddress = band.device.getAddress();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void put(String name, byte[] data) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Creates the apkUpgrade folder when the name has a subfolder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    interface Check {
        boolean done();
    }

    /**
     * When nothing is queued, it sleeps 5 ms of real time and moves the fake clock 50 ms, letting
     * other threads post and delayed tasks come due. Otherwise it runs one task and times it.
     * After 60 real seconds it stops and fails on the last check.
     */
    private void waitFor(Check check) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60000;
        while (!check.done() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            } else {
                long start = System.currentTimeMillis();
                looper.runOneTask();
                longestTask = Math.max(longestTask, System.currentTimeMillis() - start);
            }
        }
        assertTrue(check.done());
    }

    /**
     * Sends the adapter-state broadcast by hand so the app's receivers see the switch off or on.
     */
    private static void stateChanged(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    /**
     * Waits until the band has taken three image blocks. It then checks that the band is in OAD
     * mode and that its header starts with image bytes 4 and 5, a fixed 0x00, 0x9A pair, and image
     * bytes 8 to 11.
     */
    private void assertTransferStarted() throws Exception {
        waitFor(new Check() {
            public boolean done() {
                return band.blocks >= 3;
            }
        });
        assertTrue(band.isOad());
        byte[] header = band.header;
        assertArrayEquals(new byte[] {image[4], image[5], 0x00, (byte) 0x9A, image[8], image[9], image[10], image[11]},
                Arrays.copyOf(header, 8));
    }

    @Test
    public void aboutConfirmHandshakesReconnectsAndSendsTheImage() throws Exception {
        ActivityController<? extends Activity> other = JobSteps.open(main, R.id.other);
        final ActivityController<? extends Activity> about = JobSteps.open(other, R.id.about);
        about.get().findViewById(R.id.ota_upgrade).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Check() {
            public boolean done() {
                return shadowOf(about.get()).peekNextStartedActivity() != null;
            }
        });
        ActivityController<? extends Activity> fw = AndroidHost.startNext(about);
        final FwUpdateActivity screen = (FwUpdateActivity) fw.get();
        // A 0xC1 packet must have gone out before the image transfer.
        assertNotNull(band.lastPacket(0xC1));
        assertTransferStarted();
        // Each resume replaces the progress dialog: after the second pause and resume the first
        // dialog is hidden and the new one is shown.
        fw.pause().resume();
        Dialog shown = screen.progressDialog;
        fw.pause().resume();
        assertFalse(shown.isShowing());
        assertTrue(screen.progressDialog.isShowing());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The restart runnable turns the adapter off after ten seconds, not nine, and turns it on
        // ten seconds after STATE_OFF arrives. Only after STATE_ON does it show the ota_ss toast
        // and finish.
        screen.runOnUiThread(new FwUpgradeRunnable(screen));
        JobSteps.idle(9);
        assertTrue(adapter.isEnabled());
        JobSteps.idle(1);
        assertFalse(adapter.isEnabled());
        stateChanged(BluetoothAdapter.STATE_OFF);
        JobSteps.idle(9);
        assertFalse(adapter.isEnabled());
        JobSteps.idle(1);
        assertTrue(adapter.isEnabled());
        stateChanged(BluetoothAdapter.STATE_ON);
        JobSteps.idle(1);
        assertEquals(screen.getString(R.string.ota_ss), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otaScreenOnABandInOadModeSendsTheImage() throws Exception {
        // After the handshake the service must see the band in OAD mode and be set to reconnect
        // before the OTA screen opens.
        BleCommander.sendHandshake();
        waitFor(new Check() {
            public boolean done() {
                return ReceiveDeviceDataService.isOad && ReceiveDeviceDataService.autoReconnect;
            }
        });
        main.get().startActivity(new Intent(main.get(), OTAUpGradeActivity.class));
        final OTAUpGradeActivity ota = (OTAUpGradeActivity) AndroidHost.startNext(main).get();
        assertTransferStarted();
        // The version sits little-endian in image bytes 4 and 5; bytes 0x34 and 0x12 give 0x1234.
        final int version = (image[5] & 0xff) << 8 | image[4] & 0xff;
        waitFor(new Check() {
            public boolean done() {
                return ota.isFinishing() && band.version == version;
            }
        });
        assertFalse(band.isOad());
        // No single looper task may hold the main thread for 5 seconds or more.
        assertTrue("longest task " + longestTask + " ms", longestTask < 5000);
        JobSteps.idle(6);
        // Six seconds after finishing, the updater's poll task must no longer be queued.
        assertFalse(ota.updater.pollHandler.hasCallbacks(ota.updater.pollTask));
    }
}
