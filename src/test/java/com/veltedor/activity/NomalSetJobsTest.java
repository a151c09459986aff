/*
 * Tests the band settings screen and its app picker, with a band connected before each test. Fake
 * apps are added to the shadow package manager as launcher activities, and the chosen ones are
 * kept in the ALLAPPPACKAGE preference as package names, each ended by '#'. Saves are checked
 * through the first three bytes after the header of the last 0xE1 packet, and reopening the screen
 * shows whether the choices were loaded back.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;
import com.veltedor.utils.BaseUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NomalSetJobsTest {

    private Band band;
    private ActivityController<? extends Activity> main;
    private Context context;

    @Before
    public void connectBand() throws Exception {
        band = new Band();
        main = JobSteps.launchConnected(band);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The label comes from nonLocalizedLabel, and the MAIN/LAUNCHER filter lets a launcher query
     * find the app.
     */
    private void install(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ActivityInfo launcher = new ActivityInfo();
        launcher.packageName = pkg;
        launcher.name = pkg + ".Main";
        launcher.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(pkg, launcher.name), filter);
    }

    /**
     * Builds every item with getView rather than reading laid-out children, so items off screen
     * are counted too.
     */
    private static String[] gridTexts(Activity screen) {
        GridView grid = (GridView) screen.findViewById(R.id.appgd);
        String[] texts = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < texts.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            texts[i] = ((TextView) item.findViewById(R.id.textview)).getText().toString();
        }
        return texts;
    }

    @Test
    public void settingsShowBandStateSaveWithE1AndListChosenApps() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.mail", "Mail");
        BaseUtils.setSharedPreferences("ALLAPPPACKAGE", "com.example.notes#com.example.mail#", context);

        ActivityController<? extends Activity> settings = JobSteps.open(main, R.id.nomalset);
        Activity screen = settings.get();
        // Opening settings sends 0xE2, and hook01 starts out marked.
        assertNotNull(band.lastPacket(0xE2));
        assertNotNull(screen.findViewById(R.id.img_hook01).getBackground());
        // Chosen apps appear in stored order, with the add item last.
        assertArrayEquals(new String[] {"Notes", "Mail", context.getString(R.string.addapp)},
                gridTexts(screen));

        // Checking phone_img and notice_img and picking phone_remind03 saves as [1, 1, 2]. Picking
        // remind03 also moves the mark from hook01 to hook03, as seen on reopening.
        screen.findViewById(R.id.phone_img).performClick();
        screen.findViewById(R.id.notice_img).performClick();
        screen.findViewById(R.id.phone_remind03).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_layout).getVisibility());
        screen.findViewById(R.id.black_right).performClick();
        JobSteps.idle(1);
        byte[] e1 = band.lastPacket(0xE1);
        assertEquals("[1, 1, 2]", Arrays.toString(Arrays.copyOfRange(e1, 5, 8)));
        assertTrue(screen.isFinishing());
        AndroidHost.returnTo(main, settings);

        settings = JobSteps.open(main, R.id.nomalset);
        screen = settings.get();
        assertNull(screen.findViewById(R.id.img_hook01).getBackground());
        assertNotNull(screen.findViewById(R.id.img_hook03).getBackground());
        assertTrue(((CheckBox) screen.findViewById(R.id.phone_img)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.notice_img)).isChecked());
        // Unchecking notice_img changes only the first byte, giving [0, 1, 2].
        screen.findViewById(R.id.notice_img).performClick();
        screen.findViewById(R.id.black_right).performClick();
        JobSteps.idle(1);
        assertEquals("[0, 1, 2]", Arrays.toString(Arrays.copyOfRange(band.lastPacket(0xE1), 5, 8)));
    }

    @Test
    public void appPickerTapAddsAndSecondTapRemovesTheApp() throws Exception {
        install("com.example.notes", "Notes");
        ActivityController<? extends Activity> settings = JobSteps.open(main, R.id.nomalset);
        GridView grid = (GridView) settings.get().findViewById(R.id.appgd);
        // The add item is the last grid position. Tapping it opens the picker, which lists the
        // single installed app.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        ActivityController<? extends Activity> picker = AndroidHost.startNext(settings);
        GridView apps = (GridView) picker.get().findViewById(R.id.gridview);
        assertEquals(1, apps.getAdapter().getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.textview)).getText().toString());

        // The first tap stores "com.example.notes#" and turns the label red (0xffff0000), and the
        // second tap removes it, leaving an empty string.
        apps.performItemClick(row, 0, 0);
        assertEquals("com.example.notes#", BaseUtils.getSharedPreferences("ALLAPPPACKAGE", context));
        row = apps.getAdapter().getView(0, null, apps);
        assertEquals(0xffff0000, ((TextView) row.findViewById(R.id.textview)).getCurrentTextColor());

        apps.performItemClick(row, 0, 0);
        assertEquals("", BaseUtils.getSharedPreferences("ALLAPPPACKAGE", context));
        // A third tap adds the app back, so after returning the settings grid shows Notes before
        // the add item.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        AndroidHost.returnTo(settings, picker);
        assertArrayEquals(new String[] {"Notes", context.getString(R.string.addapp)}, gridTexts(settings.get()));
    }
}
