/*
 * Runs FirmwareDownloader against a local UpdateServer that serves files from a temporary folder.
 * The list fetches parse an XML file from the server and return the fields of one model entry
 * only, in element order. A missing file or a failed local write makes the downloads give null or
 * false, and a stopped server gives a null list.
 */
package com.veltedor.lib.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.veltedor.lib.config.ServerConfig;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloaderTest {

    /**
     * A new folder for each test, removed after it, so files put by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        AndroidHost.reset();
        server = new UpdateServer(folder.getRoot());
        // Set after AndroidHost.reset, which puts static fields back to their first values and
        // would otherwise undo this.
        ServerConfig.otaUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void put(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Creates subfolders for names such as apkUpgrade/apk.xml.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void firmwareListKeepsOnlyTheBandsModel() throws Exception {
        put("FirmwareVersion-FirmwareUpdate.xml", "<FirmwareList>"
                + "<FirmwareModel name=\"BTL026\"><FirmwareNameA>img-A.bin</FirmwareNameA>"
                + "<FirmwareNameB>img-B.bin</FirmwareNameB><FirmwareVersion>2.7</FirmwareVersion>"
                + "<AndroidAppVersion>3</AndroidAppVersion></FirmwareModel>"
                + "<FirmwareModel name=\"OTHER\"><FirmwareNameA>x-A.bin</FirmwareNameA>"
                + "<FirmwareVersion>9.9</FirmwareVersion></FirmwareModel></FirmwareList>");
        // Only the first model's name A, name B, firmware version and app version come back; the
        // second model's entries are left out.
        assertEquals(Arrays.asList("img-A.bin", "img-B.bin", "2.7", "3"),
                FirmwareDownloader.fetchFirmwareList());
    }

    @Test
    public void appListKeepsOnlyTheAndroidModel() throws Exception {
        put("apkUpgrade/apk.xml", "<AppList>"
                + "<AndroidModel name=\"other\"><AndroidAppName>x.apk</AndroidAppName></AndroidModel>"
                + "<AndroidModel name=\"android\"><AndroidAppName>app-4.apk</AndroidAppName>"
                + "<AndroidAppVersion>4</AndroidAppVersion><AndroidAppData>2026-01-05</AndroidAppData>"
                + "</AndroidModel></AppList>");
        // The entry named other is skipped, and the android entry's name, version and date are
        // returned in that order.
        assertEquals(Arrays.asList("app-4.apk", "4", "2026-01-05"), FirmwareDownloader.fetchAppList());
    }

    @Test
    public void missingFilesAndFailedWritesFailTheDownloads() throws Exception {
        // The firmware download signals a missing file with null, and the APK download signals it
        // with false.
        assertNull(FirmwareDownloader.downloadFirmware("missing.bin"));
        assertFalse(FirmwareDownloader.downloadApk("missing.apk"));
        put("apkUpgrade/app.apk", "PK app");
        // A directory already stands where the APK would be saved, so writing the file fails even
        // though the server has it.
        new File(Environment.getExternalStorageDirectory(), "btlinker_w/app.apk").mkdirs();
        assertFalse(FirmwareDownloader.downloadApk("app.apk"));
    }

    @Test
    public void unreachableServerGivesNoList() {
        // Stopped before the fetch, so the connection fails.
        server.stop();
        assertNull(FirmwareDownloader.fetchFirmwareList());
    }
}
