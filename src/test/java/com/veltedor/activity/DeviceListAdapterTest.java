/*
 * Builds the scan screen, fills its device and signal lists directly, and checks which signal-bar
 * drawable the list adapter picks for each strength.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.ImageView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.stubs.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListAdapterTest {

    @Test
    public void rssiPicksOneOfFiveBars() throws Exception {
        AndroidHost.reset();
        // Each pair straddles one boundary. -90 shows irss_95, -89 to -85 show irss_90, -84 to -75
        // show irss_85, -74 to -60 show irss_75, and -59 shows irss_60.
        int[] rssi = {-90, -89, -85, -84, -75, -74, -60, -59};
        int[] bars = {R.drawable.irss_95, R.drawable.irss_90, R.drawable.irss_90,
                R.drawable.irss_85, R.drawable.irss_85, R.drawable.irss_75,
                R.drawable.irss_75, R.drawable.irss_60};
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (int i = 0; i < rssi.length; i++) {
            // The last address digit is the index, so all eight devices are distinct.
            screen.devices.add(adapter.getRemoteDevice("00:11:22:33:44:5" + i));
            screen.rssiList.add(rssi[i]);
        }
        for (int i = 0; i < rssi.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            ImageView bar = (ImageView) screen.adapter.getView(i, null, screen.deviceList)
                    .findViewById(R.id.img_irssi);
            assertEquals("rssi " + rssi[i], bars[i], shadowOf(bar.getDrawable()).getCreatedFromResId());
        }
    }
}
