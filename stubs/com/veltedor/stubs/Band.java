// Stands in for the wristband: a BLE peripheral on Robolectric's Bluetooth shadows that advertises,
// takes the app's GATT connection and answers the band's protocol from its own state. A connection
// tried while it is off fails as the link layer's does: status 133, disconnected, 30 s later.
package com.veltedor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

public class Band implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public final BluetoothDevice device;
    public final List<byte[]> received = new ArrayList<byte[]>();
    public final List<UUID> subscribed = new ArrayList<UUID>();
    public int battery = 80;
    public int version = 0x0206;
    public int imageLength = 39424;
    public byte[] header;
    public int blocks;
    final Handler handler = new Handler(Looper.getMainLooper());
    final BandAdvertiser advertiser = new BandAdvertiser(this);
    boolean powered;
    boolean oad;
    int rssi = -60;
    long clockOffset;
    BandLink link;

    public Band(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        Shadows.shadowOf(device).setGattConnectionInterceptor(this);
    }

    public Band() {
        this("02:00:5E:10:00:01", "eti band");
    }

    public void setPowered(boolean on) {
        if (!on) {
            dropLink();
        }
        powered = on;
        handler.removeCallbacks(advertiser);
        if (on) {
            handler.post(advertiser);
        }
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (link != null) {
            Shadows.shadowOf(link.gatt).setRssi(rssi);
        }
    }

    public void pressKey() {
        if (link != null) {
            notify(link.notifyChar, reply(0xB0, null, 0, 0));
        }
    }

    public void dropLink() {
        if (link != null) {
            BandLink old = link;
            link = null;
            Shadows.shadowOf(old.gatt).notifyDisconnection(device.getAddress());
        }
    }

    public boolean isConnected() {
        return link != null;
    }

    public boolean isOad() {
        return oad;
    }

    public byte[] lastPacket(int command) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (commandOf(received.get(i)) == command) {
                return received.get(i);
            }
        }
        return null;
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        BandLink newLink = new BandLink(this, gatt, oad);
        Shadows.shadowOf(gatt).setRssi(rssi);
        handler.post(new BandConnection(newLink, false));
    }

    void connect(BandLink newLink) {
        if (Shadows.shadowOf(newLink.gatt).isClosed()) {
            return;
        }
        if (powered) {
            link = newLink;
            Shadows.shadowOf(newLink.gatt).notifyConnection(device.getAddress());
        } else {
            handler.postDelayed(new BandConnection(newLink, true), 30000);
        }
    }

    void fail(BandLink newLink) {
        if (link == null && !Shadows.shadowOf(newLink.gatt).isClosed()) {
            newLink.onConnectionStateChange(newLink.gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    void lost(BandLink oldLink) {
        if (link == oldLink) {
            link = null;
        }
    }

    void receive(BandLink from, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (from != link) {
            return;
        }
        if (characteristic == from.writeChar) {
            onCommand(value);
        } else if (characteristic == from.identifyChar) {
            identify(value);
        } else if (characteristic == from.blockChar) {
            block(value);
        }
    }

    void onCommand(byte[] packet) {
        received.add(packet);
        switch (commandOf(packet)) {
        case 0xC1:
            notify(link.notifyChar, packet);
            restart(true);
            break;
        case 0xA7:
            Calendar set = new GregorianCalendar((packet[5] & 0xff) << 8 | packet[6] & 0xff,
                    packet[7] - 1, packet[8], packet[9], packet[10], packet[11]);
            clockOffset = set.getTimeInMillis() - System.currentTimeMillis();
            notify(link.notifyChar, timeReply());
            break;
        case 0xAE:
            notify(link.notifyChar, versionReply());
            break;
        case 0xE5:
            notify(link.notifyChar, reply(0xE5, lastPacket(0xE4), 5, 3));
            break;
        case 0xE4:
            notify(link.notifyChar, reply(0xE4, packet, 5, 3));
            break;
        case 0xE2:
            notify(link.notifyChar, reply(0xF2, lastPacket(0xE1), 5, 3));
            break;
        case 0xE1:
            notify(link.notifyChar, reply(0xF1, packet, 5, 3));
            break;
        case 0xE8:
            notify(link.notifyChar, reply(0xE8, lastPacket(0xE7), 5, 8));
            break;
        case 0xE7:
            notify(link.notifyChar, reply(0xE7, packet, 5, 8));
            break;
        case 0xEB:
            setPowered(false);
            break;
        default:
            break;
        }
    }

    void identify(byte[] value) {
        if (value.length == 12) {
            header = value;
            blocks = 0;
            notify(link.blockChar, new byte[] {0, 0});
        } else {
            notify(link.identifyChar, new byte[] {(byte) version, (byte) (version >> 8),
                    (byte) imageLength, (byte) (imageLength >> 8)});
        }
    }

    void block(byte[] value) {
        if (header == null) {
            return;
        }
        blocks++;
        int index = (value[0] & 0xff) | (value[1] & 0xff) << 8;
        int length = (header[2] & 0xff) | (header[3] & 0xff) << 8;
        if (index + 1 < length / 4) {
            notify(link.blockChar, new byte[] {(byte) (index + 1), (byte) ((index + 1) >> 8)});
        } else {
            version = (header[0] & 0xff) | (header[1] & 0xff) << 8;
            imageLength = length;
            header = null;
            restart(false);
        }
    }

    void restart(boolean oadMode) {
        dropLink();
        oad = oadMode;
    }

    /**
     * Hands the value to the app's callback whether or not the app has turned notifications on,
     * since the subscribed list is never checked here. Android delivers a notification to the app
     * only for a characteristic it registered with setCharacteristicNotification.
     */
    void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (link != null && characteristic != null) {
            characteristic.setValue(value);
            link.app.onCharacteristicChanged(link.gatt, characteristic);
        }
    }

    byte[] timeReply() {
        Calendar now = clock();
        byte[] r = reply(0xB7, null, 0, 0);
        r[5] = (byte) (now.get(Calendar.YEAR) >> 8);
        r[6] = (byte) now.get(Calendar.YEAR);
        r[7] = (byte) (now.get(Calendar.MONTH) + 1);
        r[8] = (byte) now.get(Calendar.DAY_OF_MONTH);
        r[9] = (byte) now.get(Calendar.HOUR_OF_DAY);
        r[10] = (byte) now.get(Calendar.MINUTE);
        return r;
    }

    byte[] versionReply() {
        Calendar now = clock();
        int number = version >> 1;
        byte[] r = reply(0xBE, null, 0, 0);
        r[5] = (byte) (number >> 16);
        r[7] = (byte) (number >> 8);
        r[9] = (byte) number;
        r[14] = (byte) battery;
        r[15] = (byte) now.get(Calendar.HOUR_OF_DAY);
        r[16] = (byte) now.get(Calendar.MINUTE);
        return r;
    }

    Calendar clock() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return now;
    }

    static byte[] reply(int head, byte[] from, int start, int count) {
        byte[] r = new byte[20];
        r[0] = (byte) 0x81;
        r[1] = 0x11;
        r[2] = (byte) head;
        if (from != null) {
            System.arraycopy(from, start, r, start, count);
        }
        return r;
    }

    static int commandOf(byte[] packet) {
        return (packet[0] & 0xff) == 0x80 ? packet[2] & 0xff : packet[0] & 0xff;
    }
}
