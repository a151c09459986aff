/*
 * Screen showing the app and firmware versions, with actions to update the app and upgrade the
 * connected device. initView inflates the layout and wires both action rows to onClick. When any
 * network reports connected, it starts updateCheckTask on a new thread; otherwise it shows a toast
 * and fills the app version line with only its label. initData then sets the title and the
 * firmware line from OtherActivity.firmwareVersion, so it relies on the views found in initView.
 * onClick downloads through ApkDownloadTask only when hasUpdate is true, and offers the device
 * upgrade only while ReceiveDeviceDataService.autoReconnect is set.
 */
package com.veltedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.truly.itrd.eTimerG.R;
import com.nortanor.view.LoadingDialog;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

public class AboutDeviceActivity extends BaseActivity {
	
	/**
	 * Written as a side effect of getVersionCode; being static, every instance shares the last
	 * value read.
	 */
	static String appVersionName;  
	/**
	 * Starts false; the app-update row starts a download only once this is true, and otherwise
	 * tells the user the installed version is the latest.
	 */
	boolean hasUpdate = false;      
	boolean downloaded=false;
	TextView titleView;
	TextView rightView;
	TextView curVersionView;
	TextView apkVersionView;
	ImageView backView;

	LoadingDialog loadingDialog;

	LinearLayout otaUpgradeLayout,apkUpdateLayout;
	
	String serverVersion;
	String apkName;
	/**
	 * Reads this app's own package info with flags 0, stores the version name in appVersionName
	 * and returns the version code; if the package lookup fails, it returns 0 and leaves
	 * appVersionName as it was.
	 */
	static public int getVersionCode(Context context){
		int versionCode=0;
		PackageManager pm=context.getPackageManager();
		PackageInfo pi;
		try {
			pi=pm.getPackageInfo(context.getPackageName(), 0);
			appVersionName=pi.versionName;
			versionCode=pi.versionCode;
			return versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	private void downloadUpdate(){
		
		// The activity is passed for both constructor arguments; execute starts the task with no
		// parameters.
		ApkDownloadTask downloadtask = new ApkDownloadTask(this,this);
		downloadtask.execute(new Void[0]);
		
		
	}
	String updateMessage,updateFileName;
	
	
	/**
	 * Both are built during field initialization with this activity, so they exist before initView
	 * starts the check thread.
	 */
	Runnable updateCheckTask=new ApkInfoLoader(this);
    Handler uiHandler=new AboutDeviceHandler(this);
	

	@Override
	void initView() {
		setContentView(R.layout.about);
		titleView=(TextView) findViewById(R.id.black_title);		
		rightView=(TextView) findViewById(R.id.black_right);
		curVersionView = (TextView) findViewById(R.id.cur_version);
		apkVersionView = (TextView) findViewById(R.id.apk_version);
		backView=(ImageView) findViewById(R.id.black_back);
		
		
		loadingDialog = new LoadingDialog(this, R.style.MyLoadingDialogStyle, R.string.etimeg_remind08);
			
		
		otaUpgradeLayout = (LinearLayout)findViewById(R.id.ota_upgrade);
		otaUpgradeLayout.setOnClickListener(this);
		
		apkUpdateLayout = (LinearLayout)findViewById(R.id.apk_update);
		apkUpdateLayout.setOnClickListener(this);
		
		 // Without connectivity no check thread is started for this screen.
		 if(isNetworkAvailable(this))
	        {         	 
			 try{
	         	 new Thread(updateCheckTask).start();
			 }catch(Exception e){
				 Log.d("yyx", "yyx,e = "+e);
			 }
				
	        }
	        else
	        {
	        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.is_network), Toast.LENGTH_LONG).show();
	        	apkVersionView.setText(getResources().getString(R.string.about_curVersion));
	        }
	}
	
	/**
	 * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED; a null
	 * ConnectivityManager, a null array or no connected entry gives false.
	 */
	public boolean isNetworkAvailable(Activity activity){
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
       return false;
    } 

	@Override
	void initData() {
		rightView.setVisibility(View.GONE);
		titleView.setText(R.string.aboutdevice);
		curVersionView.setText(getResources().getString(R.string.about_curVersion)+OtherActivity.firmwareVersion);
		
	}

	@Override
	void initListener() {
		titleView.setOnClickListener(this);
		backView.setOnClickListener(this);
		

	}

	@Override
	void initExtra() {
	
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// The back arrow and the title both close the screen.
		switch (v.getId()) {
		case R.id.black_back:
			this.finish();
			break;
		case R.id.black_title:
			this.finish();
			break;
		case R.id.apk_update:

			 // Connectivity is checked again at click time because it may have changed since
			 // initView ran.
			 if(isNetworkAvailable(this))
		        {  
				 
				 	Log.d("yyx", "bUpDate = "+hasUpdate);
					if (hasUpdate) {  
						downloadUpdate();
	                } else {  
	                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.lastversion),Toast.LENGTH_SHORT).show();  
	                }  				
					
		        }
		        else
		        {
		        	Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		        }
			break;
		case R.id.ota_upgrade:
			
			// The upgrade dialog appears only while autoReconnect is set; its positive button
			// hands off to UpdateConfirmListener and its negative one to NoOpDialogListener.
			if(ReceiveDeviceDataService.autoReconnect){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	            builder.setIcon(R.drawable.etimeg_wp);  
	            builder.setTitle(getResources().getString(R.string.about_setTitle));
	            builder.setPositiveButton(getResources().getString(R.string.ok), new UpdateConfirmListener(this)); 
	            builder.setNegativeButton(getResources().getString(R.string.about_cancel), new NoOpDialogListener(this)); 
	            builder.create().show();  
	            
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.about_blueTools), Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

}
