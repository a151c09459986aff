/*
 * Tests the packets BleCommander builds and its resend loop by giving the Bluetooth service an
 * active characteristic that records every value written to it. Every packet checked here starts
 * 0x80 0x11 (-128, 17 as signed bytes), then a command byte, then 01 01. The field tests compare
 * those bytes and the fields after them. The last two tests run the main looper on Robolectric's
 * clock to count resends and to see a band reply stop them.
 */
package com.veltedor.lib.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veltedor.stubs.AndroidHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleCommanderTest {

    /** The write characteristic of the link; it keeps every value the service writes on it. */
    static class WriteCharacteristic extends BluetoothGattCharacteristic {
        /**
         * Kept in write order, so the last element is the latest packet; each array is stored as
         * given, not copied.
         */
        final List<byte[]> written = new ArrayList<byte[]>();

        WriteCharacteristic() {
            super(UUID.randomUUID(), PROPERTY_WRITE, PERMISSION_WRITE);
        }

        @Override
        public boolean setValue(byte[] value) {
            written.add(value);
            return super.setValue(value);
        }
    }

    private BluetoothLeService ble;
    private WriteCharacteristic link;

    @Before
    public void bindLink() throws Exception {
        // Puts the app's static fields back to their first values before the service and commander
        // are wired up again.
        AndroidHost.reset();
        ble = Robolectric.setupService(BluetoothLeService.class);
        link = new WriteCharacteristic();
        ble.activeCharacteristic = link;
        // Every BleCommander send in these tests goes through this service and so ends on the
        // recording characteristic.
        BleCommander.bleService = ble;
        ReceiveDeviceDataService.autoReconnect = true;
    }

    private byte[] lastSent() {
        // Throws IndexOutOfBoundsException if nothing has been written yet.
        return link.written.get(link.written.size() - 1);
    }

    @Test
    public void timePacketCarriesTheClockWithTheYearSplit() {
        long now = new Date().getTime();
        BleCommander.sendTime(0);
        byte[] p = lastSent();
        // -89 is command 0xA7.
        assertArrayEquals(new byte[] {-128, 17, -89, 1, 1}, Arrays.copyOf(p, 5));
        Calendar sent = Calendar.getInstance();
        sent.clear();
        // The year is split high byte first: 2024 comes as 0x07, 0xE8, and 7 * 256 + 232 = 2024.
        // The month is sent 1-based, hence the -1 for Calendar, followed by day, hour, minute and
        // second in bytes 8 to 11.
        sent.set((p[5] & 0xFF) * 256 + (p[6] & 0xFF), p[7] - 1, p[8], p[9], p[10], p[11]);
        // Three seconds of slack covers the clock moving on between reading now and building the
        // packet.
        assertTrue(Math.abs(sent.getTimeInMillis() - now) < 3000);
    }

    @Test
    public void periodPacketTakesItsFieldsFromTheDateText() {
        BleCommander.sendDateTime("2024-03-05 14:07:01", 1, 2);
        // -25 is command 0xE7. The year 2024 is 7, -24 (0x07E8), followed by month 3, day 5, hour
        // 14 and minute 7. The text's seconds are not sent: the two int arguments 1 and 2 follow
        // the minute directly, and zeros fill the packet out to 20 bytes.
        assertArrayEquals(new byte[] {-128, 17, -25, 1, 1, 7, -24, 3, 5, 14, 7, 1, 2,
                0, 0, 0, 0, 0, 0, 0}, lastSent());
    }

    @Test
    public void alarmPacketPacksTheEnableBits() {
        BleCommander.sendAlarm(true, (byte) 7, (byte) 30, (byte) 0x3E, 1,
                false, (byte) 8, (byte) 0, (byte) 0x41, 2,
                true, (byte) 21, (byte) 15, (byte) 0x7F, 3, 0);
        // -85 is command 0xAB. Byte 5 packs the on flags as bits, with alarm 1 as bit 0 and alarm
        // 3 as bit 2, so 1 + 4 = 5. Hour, minute and day mask of each alarm follow in turn, then
        // the three ints 1, 2, 3, then the last argument.
        assertArrayEquals(new byte[] {-128, 17, -85, 1, 1, 5, 7, 30, 0x3E, 8, 0, 0x41,
                21, 15, 0x7F, 1, 2, 3, 0, 0}, lastSent());
        BleCommander.sendAlarm(false, (byte) 7, (byte) 30, (byte) 0, 1, true, (byte) 8, (byte) 0,
                (byte) 0, 2, false, (byte) 21, (byte) 15, (byte) 0, 3, 0);
        // Only alarm 2 is on, which sets bit 1 alone and gives 2.
        assertEquals(2, lastSent()[5]);
    }

    @Test
    public void unansweredPacketIsSentFiveTimes() {
        BleCommander.sendQuery();
        // Sixty seconds of looper time lets every retry fire; with no reply the link sees five
        // writes in all and writeCount is left at 0.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(5, link.written.size());
        assertEquals(0, BleCommander.writeCount);
    }

    @Test
    public void bandReplyStopsTheResend() {
        Context context = RuntimeEnvironment.getApplication();
        // Binding to BluetoothLeService hands back this test's service, so
        // ReceiveDeviceDataService is connected to the same link the test records.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, BluetoothLeService.class), ble.onBind(null));
        Robolectric.setupService(ReceiveDeviceDataService.class);
        // Lets the bind and the receiving service's setup run before the query is sent.
        shadowOf(Looper.getMainLooper()).idle();
        BleCommander.sendQuery();
        // Six seconds is long enough for one resend, which is why two writes are expected in the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        // The band's settings reply (command F2) comes in as the data-available broadcast with the
        // hex text the service would put in it.
        context.sendBroadcast(new Intent("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE")
                .putExtra("com.xinruizhi.btlinker.EXTRA_DATA",
                        "81 11 F2 01 01 01 00 02 00 00 00 00 00 00 00 00 00 00 00 00 "));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        // No write follows the reply in the next sixty seconds, and writeCount stays at 1.
        assertEquals(2, link.written.size());
        assertEquals(1, BleCommander.writeCount);
    }
}
