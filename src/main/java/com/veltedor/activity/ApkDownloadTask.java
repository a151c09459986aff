/*
 * Downloads an app update in the background and hands it to the installer. onPreExecute shows the
 * activity's loadingDialog, and doInBackground calls FirmwareDownloader.downloadApk with
 * activity.apkName. On success it opens activity.updateFileName for install; otherwise it sends
 * message 3 to uiHandler. onPostExecute then closes the dialog. The untyped AsyncTask overrides
 * only cast their arguments and forward to the typed helpers.
 */
package com.veltedor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.veltedor.lib.firmware.FirmwareDownloader;

class ApkDownloadTask extends AsyncTask
{
    final AboutDeviceActivity activity;
	private Context context;
	
    ApkDownloadTask(AboutDeviceActivity aboutdeviceactivity, Context context)
    {
    	super();
    	activity = aboutdeviceactivity;
    	this.context = context;
    }

    /**
     * Runs on the background thread; any crypto exception leaves downloaded unchanged and falls
     * through to the same result check.
     */
    protected Integer downloadApk(Void params[])
    {
    	try {
			activity.downloaded = FirmwareDownloader.downloadApk(activity.apkName);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
    	Log.d("AppUpdate", "bDone = " + activity.downloaded);
        // downloaded holds the download result: true opens the saved file for install, false sends
        // message 3 to show an error toast.
        if(activity.downloaded)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package-archive MIME type lets the system's installer handle the file URI.
            intent.setDataAndType(Uri.fromFile(new File(activity.updateFileName)), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else
        {
            activity.uiHandler.sendEmptyMessage(3);
        }
        // The null result reaches dismissDialog, which ignores it.
        return null;
    }

    protected void dismissDialog(Integer result)
    {
        // Checking for null and isShowing leaves a missing or already closed dialog alone.
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }

    protected void reportProgress(Integer values[])
    {
        Log.d("AppUpdate", "Integer... values" + values[0]);
    }

    protected Object doInBackground(Object params[])
    {
        return downloadApk((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        dismissDialog((Integer)result);
    }

    protected void onPreExecute()
    {
        // Runs on the UI thread before the background work; unlike dismissDialog, this assumes
        // loadingDialog is not null.
        activity.loadingDialog.show();
    }

    protected void onProgressUpdate(Object values[])
    {
        reportProgress((Integer[])values);
    }
}
