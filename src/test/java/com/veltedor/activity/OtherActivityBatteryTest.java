/*
 * Checks how OtherActivity turns the battery byte of a version reply (byte 14) into the percentage
 * it keeps in its static batteryLevel, passing parsed replies straight to onDataParsed.
 */
package com.veltedor.activity;

import static org.junit.Assert.assertEquals;

import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.PacketParser;
import com.veltedor.stubs.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityBatteryTest {

    private static String versionReply(String battery) {
        return "81 11 BE 01 01 01 00 02 00 03 00 00 00 01 " + battery + " 0E 05 00 00 00 ";
    }

    @Test
    public void batteryPercentScalesToSixtySevenAndCapsAtFull() throws Exception {
        AndroidHost.reset();
        UserInfor.m_context = RuntimeEnvironment.getApplication();
        OtherActivity screen = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // 0x21 is 33, and the expected 49 is 33 * 100 / 67 with the fraction dropped.
        screen.onDataParsed(PacketParser.parseResponse(versionReply("21")));
        assertEquals("49", OtherActivity.batteryLevel);
        // 0x44 is 68, which scales past 100 and is held at 100.
        screen.onDataParsed(PacketParser.parseResponse(versionReply("44")));
        assertEquals("100", OtherActivity.batteryLevel);
    }
}
