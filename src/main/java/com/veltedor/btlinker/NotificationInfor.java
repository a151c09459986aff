package com.veltedor.btlinker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Keeps the package-name list in shared preferences as a count plus keys Status_0 to
 * Status_(count-1).
 */
public class NotificationInfor {

	/**
	 * A NotificationInfor must be created before ArrayRead or ArraySave, because both use this
	 * context.
	 */
	public static Context m_context;
	public static ArrayList appPackageNameList = new ArrayList();

	public NotificationInfor(Context paramContext) {
	    m_context = paramContext;
	}

	public static void ArrayRead() {
	    SharedPreferences localSharedPreferences = m_context.getSharedPreferences("eTimeNotificationInfo", 0);
	    appPackageNameList.clear();

	    // With no saved data the count is 0 and the list stays empty.
	    int i = localSharedPreferences.getInt("Status_size", 0);
	    for (int j = 0;j < i;j++){
	    	appPackageNameList.add(localSharedPreferences.getString("Status_" + j, null));
	    }
	}

	public static void ArraySave() {
	    SharedPreferences.Editor localEditor = m_context.getSharedPreferences("eTimeNotificationInfo", 0).edit();
	    localEditor.putInt("Status_size", appPackageNameList.size()); 
	    	for (int i = 0;i < appPackageNameList.size(); i++){
	    		// Higher index keys left over from a longer earlier list are not removed; the
	    		// stored count keeps them from being read back.
	    		localEditor.remove("Status_" + i);
	    		localEditor.putString("Status_" + i, (String)appPackageNameList.get(i));
	    	}
	    	// commit() writes synchronously on the calling thread.
	    	localEditor.commit();
	}
}
