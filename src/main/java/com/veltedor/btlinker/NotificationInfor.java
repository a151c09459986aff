/*
 * Keeps a static list of strings and stores it in the private preferences file
 * eTimeNotificationInfo. The count is saved under Status_size and each entry under Status_0,
 * Status_1 and so on.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class NotificationInfor {

	/**
	 * Must be set, directly or by the constructor, before ArrayRead or ArraySave, because both
	 * use this context.
	 */
	public static Context m_context;
	public static ArrayList appPackageNameList = new ArrayList();

	public NotificationInfor(Context context) {
	    m_context = context;
	}

	public static void ArrayRead() {
	    SharedPreferences prefs = m_context.getSharedPreferences("eTimeNotificationInfo", Context.MODE_PRIVATE);
	    // Clearing first makes a read replace the list. With no saved count, the size is 0 and the
	    // list ends empty, and a counted key that is missing reads as null.
	    appPackageNameList.clear();

	    int size = prefs.getInt("Status_size", 0);
	    for (int j = 0;j < size;j++){
	    	appPackageNameList.add(prefs.getString("Status_" + j, null));
	    }
	}

	public static void ArraySave() {
	    SharedPreferences.Editor editor = m_context.getSharedPreferences("eTimeNotificationInfo", Context.MODE_PRIVATE).edit();
	    // If the list has shrunk, keys at or past the new size stay in the file, but ArrayRead
	    // ignores them because it stops at Status_size.
	    editor.putInt("Status_size", appPackageNameList.size()); 
	    	for (int i = 0;i < appPackageNameList.size(); i++){
	    		editor.remove("Status_" + i);
	    		// The list is raw, so this cast throws if an element is not a String.
	    		editor.putString("Status_" + i, (String)appPackageNameList.get(i));
	    	}
	    	// commit writes synchronously, and its boolean result is discarded.
	    	editor.commit();
	}
}
