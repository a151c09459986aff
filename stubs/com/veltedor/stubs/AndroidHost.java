// Stands in for Android's part around the app on Robolectric: a fresh process (the app's static
// fields back to their first values), the phone's Bluetooth on, the launcher start, and the services
// the app starts or binds.
// A covered screen is stopped and, on return, restarted; the manifest receiver
// WheelOnTouchReceiver gets its manifest priority -1, which Robolectric leaves out.
package com.veltedor.stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.veltedor.activity.WheelOnTouchReceiver;
import com.veltedor.lib.bluetooth.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidHost {
    static Map<Field, Object> firstValues;
    static final Map<Object, Object> firstContents = new IdentityHashMap<Object, Object>();
    static final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    static int startId;

    public static ActivityController<? extends Activity> launch() throws Exception {
        reset();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, BluetoothLeService.class);
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), ble.onBind(bind));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof WheelOnTouchReceiver) {
                receiver.getIntentFilter().setPriority(-1);
            }
        }
        ActivityController<? extends Activity> main = start(launcher);
        startServices();
        return main;
    }

    public static ActivityController<? extends Activity> startNext(ActivityController<? extends Activity> from)
            throws Exception {
        Intent next = Shadows.shadowOf(from.get()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        from.pause();
        ActivityController<? extends Activity> started = start(next);
        from.stop();
        startServices();
        return started;
    }

    public static void returnTo(ActivityController<? extends Activity> caller,
            ActivityController<? extends Activity> finished) {
        finished.pause();
        caller.restart().resume();
        finished.stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Unlike Android, which numbers start ids per service, one counter here runs across
            // all services.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike a fresh process, static initializers are not run again. Each non-final static field
     * gets back the object it held when first recorded, and a collection or map keeps its identity
     * with its recorded contents put back. Other state inside those objects stays as the last test
     * left it, and final static fields are not touched.
     */
    public static void reset() throws Exception {
        services.clear();
        if (firstValues == null) {
            firstValues = new LinkedHashMap<Field, Object>();
            String mark = "com/veltedor/activity/MainActivity.class";
            String path = new File(AndroidHost.class.getClassLoader().getResource(mark).toURI()).getPath();
            File root = new File(path.substring(0, path.length() - mark.length()));
            record(root, new File(root, "com/veltedor"));
            record(root, new File(root, "com/nortanor"));
        }
        for (Map.Entry<Field, Object> first : firstValues.entrySet()) {
            Object value = first.getValue();
            if (value instanceof Collection) {
                ((Collection) value).clear();
                ((Collection) value).addAll((Collection) firstContents.get(value));
            } else if (value instanceof Map) {
                ((Map) value).clear();
                ((Map) value).putAll((Map) firstContents.get(value));
            }
            first.getKey().set(null, value);
        }
    }

    static void record(File root, File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getPath().substring(root.getPath().length() + 1);
            if (file.isDirectory()) {
                record(root, file);
            } else if (name.endsWith(".class")) {
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        Object value = field.get(null);
                        firstValues.put(field, value);
                        if (value instanceof Collection) {
                            firstContents.put(value, new ArrayList((Collection) value));
                        } else if (value instanceof Map) {
                            firstContents.put(value, new HashMap((Map) value));
                        }
                    }
                }
            }
        }
    }
}
