package com.veltedor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nortanor.view.WheelView;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.stubs.AndroidHost;
import com.veltedor.stubs.Band;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;

/**
 * Steps the job tests share: the app started with the band connected through its own link, the
 * looper's clock, a screen opened from a button, and a wheel dragged by whole items.
 */
class JobSteps {

    /**
     * The band is powered and connected through the app's own link with its address. Three seconds
     * of looper time are enough to connect.
     */
    static ActivityController<? extends Activity> launchConnected(Band band) throws Exception {
        band.setPowered(true);
        ActivityController<? extends Activity> main = AndroidHost.launch();
        BleCommander.connect(band.device.getAddress());
        idle(3);
        assertTrue(band.isConnected());
        return main;
    }

    /**
     * Moves the fake clock and runs every task that comes due. No real time passes.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from, int button)
            throws Exception {
        from.get().findViewById(button).performClick();
        ActivityController<? extends Activity> next = AndroidHost.startNext(from);
        idle(1);
        return next;
    }

    /** Drags the wheel by whole items until the item at index is under the mark, slowly enough not to fling. */
    static void dragTo(View wheel, int index) {
        // One item is taken as textSize * 2 pixels high. Going from item 5 to item 2 with textSize
        // 20 moves the finger (5 - 2) * 40 = 120 px down.
        int distance = (((WheelView) wheel).getCurrentItem() - index) * ((WheelView) wheel).textSize * 2;
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, t, t + 500, MotionEvent.ACTION_MOVE, x, y + distance);
        // The finger holds still for the last second, so the speed at release is near zero and the
        // wheel settles on the item instead of flinging.
        touch(wheel, t, t + 1000, MotionEvent.ACTION_MOVE, x, y + distance);
        touch(wheel, t, t + 1500, MotionEvent.ACTION_UP, x, y + distance);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled only after dispatch, since the view reads it while it is being
        // dispatched.
        event.recycle();
    }
}
