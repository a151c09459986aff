/*
 * Holds preference key names. PhoneBroadcastReceive reads PHONESWITCH through BaseUtils to decide
 * whether a ringing call starts its sequence.
 */
package com.veltedor.utils;

public class ConfigurUtils {

    //app信息
	public final static String ALLAPPPACKAGE = "ALLAPPPACKAGE"; //包名

	public final static String UNITSWITCH = "UNITSWITCH";//Switch
	public final static String MESSAGESWITCH = "MESSAGESWITCH";
	public final static String PHONESWITCH = "PHONESWITCH";
	public final static String NOTICESWITCH = "NOTICESWITCH";


}
