/*
 * Handles key maps. When the "head" entry matches and the "takephoto" preference is true, it wakes
 * the screen with a wake lock and releases the lock 500 ms later from a Timer. Other helpers bring
 * an activity to the front unless its package is already on top, pick a random integer in a range,
 * format the current time, and end a call through the hidden ITelephony interface.
 */
package com.veltedor.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class KeyBoardUtils {
	@SuppressWarnings("rawtypes")
	public static List m_sMusicList = new ArrayList();
	private static final String TAG = "com.example.services.StepServices";
	Context context;
	@SuppressWarnings("unused")
	private PowerManager.WakeLock wakeLock ; 
	public static boolean isOpenCamre=false;
	public String track="";
	String language;
	
	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {  
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);  
		// Combining SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on at dim
		// level when the lock is acquired, not just keeping the CPU awake.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);  
		// Released both before the next lock and after the action, so a second release does no harm.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();  
	}
	
	
	boolean mbStartOrStop=true;
	public KeyBoardUtils(Context context) {
		this.context=context;
	}

	public void getKeyBoard(Map mMap) {
		if(mMap!=null){
			// The null check comes first, so a missing "head" is skipped. Only KeyFunction is
			// inside the try, so a non-String value throws ClassCastException out of this method,
			// while exceptions from KeyFunction are swallowed.
			if(mMap.get("head")!=null&&((String)mMap.get("head")).equals("8111B0"))
			try {
				KeyFunction();
			} catch (Exception e) {
			}
		}
	}
	
	public void KeyFunction(){
		if(BaseUtils.getSharedPreferencesBolean("takephoto",context))
		{
			// The previous lock is released before a new one is acquired, so at most one is held;
			// the last one is released once the action is done.
			if(wakeLock!=null)
			{
				wakeLock.release();
			}

			acquireWakeLock();
			try {
				TakePicture();
			} catch (Exception e) {
			}
		}
	}
	@SuppressWarnings({ "deprecation", "rawtypes" })
	synchronized void AppCustomSelect(String pack,String cls)
	{
		if(!pack.equals("")&&!cls.equals(""))
		{
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List runningTaskInfos = am .getRunningTasks(1) ;
			ActivityManager.RunningTaskInfo  cinfo = (ActivityManager.RunningTaskInfo)runningTaskInfos.get(0);
			String topPackage = cinfo .topActivity.getPackageName ();
			// The top task's package is compared with pack so that an app already in front is not
			// started again; an empty pack or cls skips the whole method.
			if(!topPackage.equals(pack))
			{
				ComponentName comp = new ComponentName(pack, cls);
				Intent mIntent = new Intent();
				mIntent.setComponent(comp);
				context.startActivity(mIntent);
			}
		}
	}
	/**
	 * Releases the wake lock 500 ms later on the Timer's own thread; cancelling the timer inside
	 * its task ends that thread.
	 */
	synchronized void TakePicture()
	{
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
		public void run(){
			
				
			// The action is done: the screen may sleep again and the timer's thread ends.
			wakeLock.release();
			timer.cancel();
		}
		}, 500);
	}	
	int UtilRandom(int beginNum, int endNum)
	{
		Random random = new Random(); //实例Random类 
		// Masking with Integer.MAX_VALUE clears the sign bit, so the remainder below is never
		// negative.
		int rand = random.nextInt() & Integer.MAX_VALUE;
		// Returns a value in [beginNum, endNum]; for example 1..6 uses rand % 6 + 1.
		rand = (rand % (endNum + 1 - beginNum)) + beginNum;
		return rand;
	}
	
	public String CurremtTimeDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private void endCall() {
        TelephonyManager telMag = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<TelephonyManager> c = TelephonyManager.class;
        try {
            // getITelephony is a hidden TelephonyManager method, so it is found with
            // getDeclaredMethod and made accessible. Any failure along the chain is printed and
            // the method returns normally.
            Method getITelephonyMethod = c.getDeclaredMethod("getITelephony",
            (Class[]) null);
            getITelephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke(telMag,
            (Object[]) null);
            iTelephony.getClass().getMethod("endCall").invoke(iTelephony);
        } catch (Exception e) {
            e.printStackTrace();
        }
     }
	
	
	
}
