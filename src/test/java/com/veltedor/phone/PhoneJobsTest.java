/*
 * Tests two phone-event paths. In the first, an incoming call makes the app send mode packets
 * (command 0xE9) to a simulated band until the call is answered. In the second, a received SMS
 * gets its sender turned into a contact name through a test contacts provider. Both tests launch
 * the app through AndroidHost, then post the system broadcasts and run the main looper on
 * Robolectric's clock.
 */
package com.veltedor.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.truly.itrd.eTimerG.R;
import com.veltedor.activity.MainActivity;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;
import com.veltedor.utils.BaseUtils;
import com.veltedor.utils.ConfigurUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {

    // Answers PhoneLookup queries from its own rows, as the contacts provider would.
    public static class Contacts extends ContentProvider {
        /**
         * Maps a phone number to its display name; the test fills it after the provider is
         * created.
         */
        final Map<String, String> names = new HashMap<String, String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A matching row carries only the name, so the caller's projection must have exactly
            // one column, or MatrixCursor rejects the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
                for (Map.Entry<String, String> contact : names.entrySet()) {
                    // compare tolerates formatting differences, so a stored number with a country
                    // prefix can match the number taken from the lookup URI.
                    if (PhoneNumberUtils.compare(contact.getKey(), uri.getLastPathSegment())) {
                        cursor.addRow(new Object[] {contact.getValue()});
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void idle(long millis) {
        // Moves Robolectric's clock forward by millis and runs every main-looper task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Joins byte 3 of each E9 packet, in the order received, as decimal with no separator, so "30"
     * could be one packet with 30 or two packets with 3 and 0.
     */
    static String modes(Band band) {
        StringBuilder modes = new StringBuilder();
        for (byte[] packet : band.received) {
            if ((packet[2] & 0xff) == 0xE9) {
                modes.append(packet[3]);
            }
        }
        return modes.toString();
    }

    /**
     * Sets the call state both on the TelephonyManager shadow and in the broadcast's extras, so a
     * receiver that reads either source sees the same state.
     */
    static void callState(Application app, int state, String extraState) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "5551234");
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, extraState);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
        app.sendBroadcast(intent);
    }

    @Test
    public void ringingSendsModeChainUntilOffHook() throws Exception {
        Band band = new Band();
        band.setPowered(true);
        MainActivity main = (MainActivity) AndroidHost.launch().get();
        Application app = RuntimeEnvironment.getApplication();
        // The preference and the statics below are set after launch, because launch resets static
        // fields to their first values.
        BaseUtils.setSharedPreferencesBolean(ConfigurUtils.PHONESWITCH, true, app);
        UserInfor.sMacAddress = band.device.getAddress();
        UserInfor.bFirstLoading = true;
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(100);
        idle(1000);
        callState(app, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        idle(5500);
        // The mode packets sent during 5.5 seconds of ringing.
        assertEquals("30", modes(band));
        callState(app, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        idle(10000);
        // Ten more seconds after the call is answered add no E9 packet.
        assertEquals("30", modes(band));
    }

    @Test
    public void receivedSmsKeepsSenderContactName() throws Exception {
        AndroidHost.launch();
        // Registered under the contacts authority, so PhoneLookup queries from the app reach this
        // provider.
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        contacts.names.put("+15551234567", "Ann Lee");
        byte[] pdu = {0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x21, 0x43, 0x65, (byte) 0xF7, 0x00, 0x00,
                0x52, 0x60, 0x01, 0x21, 0x43, 0x00, 0x00, 0x02, (byte) 0xC8, 0x34};
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The PDU goes in as the single entry of the pdus extra, with the format extra beside it.
        sms.putExtra("pdus", new byte[][] {pdu});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Zero runs only the tasks already due, without moving the clock.
        idle(0);
        // The receiver keeps the contact name rather than the raw number.
        assertEquals("Ann Lee", SMSBroadcastReceive.lastSender);
    }
}
