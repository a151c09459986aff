// Stands in for the phone's Bluetooth adapter being switched on: enable() only starts it turning
// on, as on a phone, and turnedOn() ends that the way the system does, with its state broadcast;
// LE scans need the adapter on. Robolectric's own adapter is on as soon as enable() returns and
// scans while off; a test asks for this one in @Config.
package com.veltedor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class TurningOnAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean enable() {
        setState(BluetoothAdapter.STATE_TURNING_ON);
        return true;
    }

    @Implementation
    @Override
    protected boolean isBleScanAlwaysAvailable() {
        // This is always false here. On a phone it follows the user's setting for scanning while
        // Bluetooth is off.
        return false;
    }

    public static void turnedOn() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
    }
}
