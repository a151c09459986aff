/*
 * Runs the about screen's app-update jobs against a local update server rooted at a temporary
 * folder. Before each test the main screen is launched and ServerConfig.otaUrl is pointed at that
 * server. One test serves a newer app listing and checks that the file is saved and handed to the
 * installer. The other turns the network off and checks what the screen shows.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.lib.config.ServerConfig;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;
    private ActivityController<? extends Activity> main;

    @Before
    public void start() throws Exception {
        server = new UpdateServer(folder.getRoot());
        main = AndroidHost.launch();
        // Set before any test opens the about screen.
        ServerConfig.otaUrl = server.url();
    }

    @After
    public void stop() {
        server.stop();
    }

    private AboutDeviceActivity openAbout() throws Exception {
        // The about screen is reached through the other screen, not directly from the main one.
        ActivityController<? extends Activity> other = JobSteps.open(main, R.id.other);
        return (AboutDeviceActivity) JobSteps.open(other, R.id.about).get();
    }

    interface Check {
        boolean done();
    }

    /**
     * Polls up to 100 times. Each round advances the main looper 50 ms and sleeps 50 ms of real
     * time so work on other threads can finish, about 5 s in all before the assert fails.
     */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 100 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(check.done());
        // A final idle runs whatever was posted by the work that made the check true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerAppIsDownloadedAndOfferedForInstall() throws Exception {
        File apkFolder = new File(folder.getRoot(), "apkUpgrade");
        apkFolder.mkdirs();
        // Listing that names version 2.0 and its file, placed in the apkUpgrade folder of the
        // served root.
        Files.write(new File(apkFolder, "apk.xml").toPath(), ("<AppList><AndroidModel name=\"android\">"
                + "<AndroidAppName>etime-2.0.apk</AndroidAppName><AndroidAppVersion>2.0</AndroidAppVersion>"
                + "<AndroidAppData>2026-02-01</AndroidAppData></AndroidModel></AppList>").getBytes("UTF-8"));
        // Any bytes will do for the APK; the end of the test compares them with the saved copy.
        byte[] apk = "PK new app".getBytes("UTF-8");
        Files.write(new File(apkFolder, "etime-2.0.apk").toPath(), apk);
        final AboutDeviceActivity about = openAbout();
        waitFor(new Check() {
            public boolean done() {
                return about.hasUpdate;
            }
        });
        // The version line shows v1.0, older than the listed 2.0.
        assertEquals("当前版本：v1.0", ((TextView) about.findViewById(R.id.apk_version)).getText().toString());
        about.findViewById(R.id.apk_update).performClick();
        waitFor(new Check() {
            public boolean done() {
                // Waits until the download ends in an activity start, which the shadow records
                // instead of launching.
                return shadowOf(about).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(about).getNextStartedActivity();
        // The file is expected under btlinker_w in external storage, with the name given in the
        // listing.
        File saved = new File(Environment.getExternalStorageDirectory(), "btlinker_w/etime-2.0.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        // The intent must carry the file URI and the APK MIME type for the system installer to
        // take it.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void withoutNetworkTheScreenSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on Robolectric reports no active default network.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        AboutDeviceActivity about = openAbout();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // The version line keeps only its label, because no version could be fetched.
        assertEquals("当前版本：", ((TextView) about.findViewById(R.id.apk_version)).getText().toString());
    }
}
