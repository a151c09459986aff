/*
 * Fetches the server's app list through FirmwareDownloader and copies its first three entries into
 * the activity as APK name, server version and update message. It then builds the local file path
 * for that APK, notifies the UI handler with message 1, and sets hasUpdate by comparing versions.
 */
package com.veltedor.activity;

import android.os.Environment;
import android.util.Log;

import com.veltedor.lib.firmware.FirmwareDownloader;

import java.util.ArrayList;

class ApkInfoLoader implements Runnable {
    final AboutDeviceActivity activity;

    ApkInfoLoader(AboutDeviceActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList<String> appInfo = FirmwareDownloader.fetchAppList();

        // An empty list skips the loop and leaves the three fields unchanged. Any non-empty list
        // must hold at least three entries, because each pass reads indexes 0, 1 and 2.
        for (int i = 0; i < appInfo.size(); i++) {
            activity.apkName = appInfo.get(0);
            activity.serverVersion = appInfo.get(1);
            activity.updateMessage = appInfo.get(2);
        }

        activity.updateFileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/btlinker_w/" + activity.apkName;

        activity.uiHandler.sendEmptyMessage(1);
        Log.d("yyx", "appVersionName = " + AboutDeviceActivity.appVersionName);
        Log.d("yyx", "sAPKCodeName = " + activity.serverVersion);
        // Equal strings mean no update. appVersionName must be non-null here, or equals throws.
        if (AboutDeviceActivity.appVersionName.equals(activity.serverVersion)) {
            activity.hasUpdate = false;
        } else {
            activity.hasUpdate = true;
        }
    }
}
