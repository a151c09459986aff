/*
 * Reads and writes string and boolean values in the private preferences file named by SHAREDNAME,
 * and converts dp to pixels. A missing key reads as "" or false. Writes use commit, so they finish
 * before the call returns.
 */
package com.veltedor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseUtils {

    public final static String SHAREDNAME = "ETIME";
    
    /*-----  读取   -----*/
    public static String getSharedPreferences(String key, Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return sharedata.getString(key, "");
    }
    
    /*-----  读取   -----*/
    public static boolean getSharedPreferencesBolean(String key, Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return sharedata.getBoolean(key, false);
    }

    /*-----  存储   -----*/
    public static void setSharedPreferences(String key, String data, Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString(key, data);
        editor.commit();
    }
    
    /*-----  存储   -----*/
    public static void setSharedPreferencesBolean(String key, Boolean data, Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }
    
    public static int dip2Px(Context context, int dp)
    {
      float density = context.getResources().getDisplayMetrics().density;
      // Rounds half away from zero: it adds 0.5 for dp of zero or more and subtracts 0.5 for
      // negative dp, then the cast truncates toward zero. With density 1.5, dp 3 gives 4.5 + 0.5 =
      // 5.0, so 5, and dp -3 gives -5.
      return (int)((dp >= 0 ? 1 : -1) * 0.5F + dp * density);
    }
}
