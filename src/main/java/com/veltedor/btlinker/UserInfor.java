/*
 * Keeps the app's user settings as static fields shared across the process and copies them to and
 * from one private SharedPreferences file named "eTimeUserInfo". Constructing an instance only
 * stores the Context that Read() and Save() need. After that, callers read and change the static
 * fields directly. Read() overwrites the fields from stored values, falling back to a default for
 * each key, and Save() writes the fields back in one editor and commits them. Each key string must
 * match between the two methods, and several keys differ from their field names.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.SharedPreferences;

import com.truly.itrd.eTimerG.R;

import java.io.Serializable;

/**
 * Java serialization skips static fields, so serializing an instance carries only bluetoothID and
 * userName; the settings handled by Read() and Save() live outside the object.
 */
public class UserInfor implements Serializable   {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every caller: the most recently constructed instance decides which Context the
	 * preferences file is opened through.
	 */
	public static Context m_context;
	public static 	String sLanguage;
	public static  String sCountry;
	public static int iClockIndex= 0;
	/**
	 * These two are instance fields, and neither Read() nor Save() loads or stores them.
	 */
	String bluetoothID;
	String userName;
	/**
	 * Serves both as the initial value of sMacAddress and as Read()'s fallback when no address is
	 * stored, so the two stay the same.
	 */
	public static final String sDefaultMacAddress = "20:CE:39:87:72:31";
	public static String bluetoothName;
	public static String sMacAddress= sDefaultMacAddress;
	public static boolean bClockTimes=true;
	private static String m_sAlarmRepeat="00000000";
	/**
	 * Three eight-character strings, one per alarm. Read() also uses "00000000" as their default,
	 * so a fresh install and a loaded one start alike.
	 */
	public static String m_sAlarmFrist="00000000";
	public static String m_sAlarmSecond="00000000";
	public static String m_sAlarmThrid="00000000";
	/**
	 * Seven repeat strings, stored under keys equal to their names. Read() turns a missing key
	 * into an empty string rather than null.
	 */
	public static String sRepeat1;
	public static String sRepeat2;
	public static String sRepeat3;
	public static String sRepeat4;
	public static String sRepeat5;
	public static String sRepeat6;
	public static String sRepeat7;
	/**
	 * These three flags and the three int states below are stored under separate keys, so a flag
	 * and its matching int are not kept in step by this class.
	 */
	public static boolean 	bLowBatty=false;
	public static boolean bDisconnect=false;
	public static boolean bAntiLost=false;
	public static boolean 	layout1_Clock_switch;
	public static boolean layout2_Clock_switch;
	public static boolean layout3_Clock_switch;
	
	/**
	 * They start at 0, and Read() also falls back to 0 for each, so an unsaved value reads the
	 * same before and after loading.
	 */
	public static int layout1_defaultHourItem;
	public static int layout1_defaultMinuteItem;
	public static int layout2_defaultHourItem;
	public static int layout2_defaultMinuteItem;
	public static int layout3_defaultHourItem;
	public static int layout3_defaultMinuteItem;
	public static int alarmvibrationMode01;
	public static int alarmvibrationMode02;
	public static int alarmvibrationMode03;
	public static int iCallState;
	public static int iNotifyState;
	public static int iLowBatty=0;
	public static int iDisconnect=0;
	public static int iAntiLost=0;
	public static int icallStateMode;
	public static int imsgStateMode;
	  
	
	public static String sAlarm_time1;
	public static String sAlarm_time2;
	public static String sAlarm_time3;

	public static int iauntStateMode;
	////////////////////////////////////////////////////////////////////////////////////////Aunt_Alarm_Setting
	public static boolean  bAuntAlarmMode01=false;
    public static boolean bAuntAlarmMode02=false;
    public static boolean bAuntAlarmMode03=false;
    public static int iAuntCycterDays = 0;
    /**
     * Each of the three groups (suffix 01, 02, 03) starts with "0" strings and false flags. These
     * match Read()'s defaults, so an unsaved group looks the same before and after Read().
     */
    public static String sHour01 = "0";
    public static String sMin01 = "0";
    public static String sRep01 = "0";
    public static String sTime01 = "0";
	public static String sNoon01 = "0";
	public static boolean isCheck01 = false;
	public static boolean isSun01 = false;
	public static boolean isMon01 = false;
	public static boolean isTue01 = false;
	public static boolean isWed01 = false;
	public static boolean isThu01 = false;
	public static boolean isFri01 = false;
	public static boolean isSat01 = false;
	
	public static String sHour02 = "0";
    public static String sMin02 = "0";
    public static String sRep02 = "0";
    public static String sTime02 = "0";
	public static String sNoon02 = "0";
	public static boolean isCheck02 = false;
	public static boolean isSun02 = false;
	public static boolean isMon02 = false;
	public static boolean isTue02 = false;
	public static boolean isWed02 = false;
	public static boolean isThu02 = false;
	public static boolean isFri02 = false;
	public static boolean isSat02 = false;
	
	public static String sHour03 = "0";
    public static String sMin03 = "0";
    public static String sRep03 = "0";
    public static String sTime03 = "0";
	public static String sNoon03 = "0";
	public static boolean isCheck03 = false;
	public static boolean isSun03 = false;
	public static boolean isMon03 = false;
	public static boolean isTue03 = false;
	public static boolean isWed03 = false;
	public static boolean isThu03 = false;
	public static boolean isFri03 = false;
	public static boolean isSat03 = false;
	
	////////////////////////////////////////////////////////////////////////////////////Auntmense_Table
	public static int idays = 0;
	public static int iAuntDays = 0;
	public static String auntSetTime01;
	public static String auntSetTime02;
	public static String auntSetTime03;
	public static String auntSetTime04;
	public static String sAuntDateData;
	//////////////////////////////////////////////////////////////////////////////////////DataLoading信息
	public static boolean bFirstLoading = false;
	/**
	 * Empty only until the first Read(). That method replaces a missing value with fixed non-empty
	 * literals.
	 */
	public static String sYear = "";
	public static String sMonth = "";
	public static String sDay = "";
	// 經期日期 (以日為單位)
	public static String sDateOfDayAunt = "";	
	// 回復期日期 (以日為單位)
	public static String sDateOfDay = "";		
	// 上午下午
	public static String sAuntNoon = "";	
	// 時間
	public static String sAuntTime = ""; 
	public static int iOvipositDay = 0;
	
	
	public UserInfor(Context context){
		// Read() and Save() dereference this static Context, so it must be set, here or directly,
		// before either is called, or they throw NullPointerException. A later construction
		// replaces the Context for all callers.
		m_context=context;
	}

	/**
	 * Loads each key Save() writes into its static field, replacing current values. Until this
	 * runs after construction, the fields hold only the initializers above.
	 */
	public static void Read(){
		// File name and mode must match Save(). If either changed on one side only, Read() would
		// find no keys and fall back to every default.
		SharedPreferences settings = m_context.getSharedPreferences("eTimeUserInfo",Context.MODE_PRIVATE);
		// A missing key yields sDefaultMacAddress, never null.
		sMacAddress = settings.getString("sMacAddress", sDefaultMacAddress);
		
		// These three pass the current field value as the default, so a missing key leaves the
		// in-memory flag as it was. Most other keys reset to a literal instead.
		bLowBatty=settings.getBoolean("bLowBatty", bLowBatty);
		bDisconnect=settings.getBoolean("bDisconnect", bDisconnect);
		bAntiLost=settings.getBoolean("bAntiLost", bAntiLost);
		// iLowBatty is stored under "iLowBattyState", iDisconnect under "iDisconnectState" and
		// iAntiLost under "iAntiLosttate". Save() uses the identical strings, and renaming either
		// side alone would orphan the stored value.
		iLowBatty = settings.getInt("iLowBattyState", 0);
		iDisconnect = settings.getInt("iDisconnectState", 0);
		iAntiLost = settings.getInt("iAntiLosttate", 0);
		
		
		bAuntAlarmMode01 = settings.getBoolean("mode01", false);
		bAuntAlarmMode02 = settings.getBoolean("mode02", false);
		bAuntAlarmMode03 = settings.getBoolean("mode03", false);
		
		
		sRepeat1 =  settings.getString("sRepeat1","");
		sRepeat2 =  settings.getString("sRepeat2","");
		sRepeat3 =  settings.getString("sRepeat3","");
		sRepeat4 =  settings.getString("sRepeat4","");
		sRepeat5 =  settings.getString("sRepeat5","");
		sRepeat6 =  settings.getString("sRepeat6","");
		sRepeat7 =  settings.getString("sRepeat7","");
		
		
		layout1_Clock_switch = settings.getBoolean("layout1_Clock_switch", false);
		layout2_Clock_switch = settings.getBoolean("layout2_Clock_switch", false);
		layout3_Clock_switch = settings.getBoolean("layout3_Clock_switch", false);
		
		// Defaults to true, matching the field's initializer, unlike the three layout switches
		// above, which default to false.
		bClockTimes = settings.getBoolean("bClockTimes", true);
		
		
		layout1_defaultHourItem = settings.getInt("layout1_defaultHourItem", 0);
		layout1_defaultMinuteItem = settings.getInt("layout1_defaultMinuteItem", 0);
		layout2_defaultHourItem = settings.getInt("layout2_defaultHourItem", 0);
		layout2_defaultMinuteItem = settings.getInt("layout2_defaultMinuteItem", 0);
		layout3_defaultHourItem = settings.getInt("layout3_defaultHourItem", 0);
		layout3_defaultMinuteItem = settings.getInt("layout3_defaultMinuteItem", 0);
		alarmvibrationMode01 = settings.getInt("alarmvibrationMode01", 0);
		alarmvibrationMode02 = settings.getInt("alarmvibrationMode02", 0);
		alarmvibrationMode03 = settings.getInt("alarmvibrationMode03", 0);
		
		
		iCallState = settings.getInt("iCallState", 0);
		iNotifyState = settings.getInt("iNotifyState", 0);
		icallStateMode = settings.getInt("icallStateMode", 0);
		imsgStateMode = settings.getInt("imsgStateMode", 0);
		iauntStateMode = settings.getInt("iauntStateMode", 0);
		
		// Missing alarm times become empty strings, while the three alarm codes below fall back to
		// "00000000".
		sAlarm_time1 = settings.getString("sAlarm_time1","");
		sAlarm_time2 = settings.getString("sAlarm_time2","");
		sAlarm_time3 = settings.getString("sAlarm_time3","");
		m_sAlarmFrist = settings.getString("m_sAlarmFrist","00000000");
		m_sAlarmSecond = settings.getString("m_sAlarmSecond","00000000");
		m_sAlarmThrid = settings.getString("m_sAlarmThrid","00000000");
		
		// Group 01 of the alarm fields; groups 02 and 03 below repeat the same key pattern with
		// their own suffix.
		sHour01 = settings.getString("sHour01","0");
		sMin01 = settings.getString("sMin01","0");
		sRep01 = settings.getString("sRep01","0");
		sTime01 = settings.getString("sTime01","0");
		sNoon01 = settings.getString("sNoon01","0");
		isCheck01 = settings.getBoolean("isCheck01",false);
		isSun01 = settings.getBoolean("isSun01",false);
		isMon01 = settings.getBoolean("isMon01",false);
		isTue01 = settings.getBoolean("isTue01",false);
		isWed01 = settings.getBoolean("isWed01",false);
		isThu01 = settings.getBoolean("isThu01",false);
		isFri01 = settings.getBoolean("isFri01",false);
		isSat01 = settings.getBoolean("isSat01",false);
		
		sHour02 = settings.getString("sHour02","0");
		sMin02 = settings.getString("sMin02","0");
		sRep02 = settings.getString("sRep02","0");
		sTime02 = settings.getString("sTime02","0");
		sNoon02 = settings.getString("sNoon02","0");
		isCheck02 = settings.getBoolean("isCheck02", false);
		isSun02 = settings.getBoolean("isSun02",false);
		isMon02 = settings.getBoolean("isMon02",false);
		isTue02 = settings.getBoolean("isTue02",false);
		isWed02 = settings.getBoolean("isWed02",false);
		isThu02 = settings.getBoolean("isThu02",false);
		isFri02 = settings.getBoolean("isFri02",false);
		isSat02 = settings.getBoolean("isSat02",false);
		
		sHour03 = settings.getString("sHour03","0");
		sMin03 = settings.getString("sMin03","0");
		sRep03 = settings.getString("sRep03","0");
		sTime03 = settings.getString("sTime03","0");
		sNoon03 = settings.getString("sNoon03","0");
		isCheck03 = settings.getBoolean("isCheck03", false);
		isSun03 = settings.getBoolean("isSun03",false);
		isMon03 = settings.getBoolean("isMon03",false);
		isTue03 = settings.getBoolean("isTue03",false);
		isWed03 = settings.getBoolean("isWed03",false);
		isThu03 = settings.getBoolean("isThu03",false);
		isFri03 = settings.getBoolean("isFri03",false);
		isSat03 = settings.getBoolean("isSat03",false);
		// Read here after the alarm groups but saved after them too in Save(). Order inside either
		// method does not matter, because each key is read or written on its own.
		iClockIndex = settings.getInt("iClockIndex", 0);
		
		idays = settings.getInt("idays", 0);
		iAuntDays = settings.getInt("iAuntDays", 0);
		iAuntCycterDays = settings.getInt("iAuntCycterDays", 0);
		auntSetTime01 = settings.getString("auntSetTime01","0");
		auntSetTime02 = settings.getString("auntSetTime02","0");
		auntSetTime03 = settings.getString("auntSetTime03","0");
		auntSetTime04 = settings.getString("auntSetTime04","0");
		sAuntDateData = settings.getString("sAuntDateData","0");
	
		// Defaults to false when the file has never been written.
		bFirstLoading = settings.getBoolean("bFirstLoading", false);
		// Year, month and day are kept as strings and fall back to fixed literals when missing.
		// Nothing here checks that they form a valid date.
		sYear = settings.getString("sYear","2015");
		sMonth = settings.getString("sMonth","7");
		sDay = settings.getString("sDay","28");
		
		// Falls back to "7", and sDateOfDayAunt to "30"; both are day counts per the field
		// comments above.
		sDateOfDay = settings.getString("sDateOfDay","7");
		sDateOfDayAunt = settings.getString("sDateOfDayAunt","30");
		// The fallback comes from a string resource, so it follows the device language, and this
		// line also needs m_context to reach Resources.
		sAuntNoon = settings.getString("sAuntNoon", m_context.getResources().getString(R.string.morning));
		sAuntTime = settings.getString("sAuntTime","07:30");
		iOvipositDay = settings.getInt("iOvipositDay", 0);
		
	}

	/**
	 * Writes the static fields to the preferences file, overwriting what is stored. Calling it
	 * before any Read() stores the initializers above and replaces earlier saved values; for
	 * example, sMacAddress goes back to sDefaultMacAddress.
	 */
	public static void Save(){
		// Must use the same file name and mode as Read().
		SharedPreferences settings = m_context.getSharedPreferences("eTimeUserInfo",Context.MODE_PRIVATE);
		// Every put below is batched in this one editor and only reaches the file when commit()
		// runs at the end.
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("sMacAddress", sMacAddress);
		
		mEditor.putBoolean("bLowBatty", bLowBatty);
		mEditor.putBoolean("bDisconnect", bDisconnect);
		mEditor.putBoolean("bAntiLost", bAntiLost);
		// Keys must stay identical to those in Read(); see the note there about the state keys.
		mEditor.putInt("iLowBattyState", iLowBatty);
		mEditor.putInt("iDisconnectState", iDisconnect);
		mEditor.putInt("iAntiLosttate", iAntiLost);
		
		// Same keys "mode01" to "mode03" that Read() uses, not the field names.
		mEditor.putBoolean("mode01",bAuntAlarmMode01);
		mEditor.putBoolean("mode02",bAuntAlarmMode02);
		mEditor.putBoolean("mode03",bAuntAlarmMode03);
			
		// putString with a null value removes the key. So a sRepeat field that was never set is
		// erased from the file, and Read() later returns "" for it.
		mEditor.putString("sRepeat1", sRepeat1);
		mEditor.putString("sRepeat2", sRepeat2);
		mEditor.putString("sRepeat3", sRepeat3);
		mEditor.putString("sRepeat4", sRepeat4);
		mEditor.putString("sRepeat5", sRepeat5);
		mEditor.putString("sRepeat6", sRepeat6);
		mEditor.putString("sRepeat7", sRepeat7);
		
		mEditor.putBoolean("layout1_Clock_switch",layout1_Clock_switch);
		mEditor.putBoolean("layout2_Clock_switch",layout2_Clock_switch);
		mEditor.putBoolean("layout3_Clock_switch",layout3_Clock_switch);
		
		mEditor.putBoolean("bClockTimes", bClockTimes);
		
		// Same null rule: an unset alarm time is dropped from the file and reads back as "".
		mEditor.putString("sAlarm_time1", sAlarm_time1);
		mEditor.putString("sAlarm_time2", sAlarm_time2);
		mEditor.putString("sAlarm_time3", sAlarm_time3);
		mEditor.putString("m_sAlarmFrist", m_sAlarmFrist);
		mEditor.putString("m_sAlarmSecond", m_sAlarmSecond);
		mEditor.putString("m_sAlarmThrid", m_sAlarmThrid);
		
		mEditor.putInt("layout1_defaultHourItem",layout1_defaultHourItem);
		mEditor.putInt("layout1_defaultMinuteItem",layout1_defaultMinuteItem);
		mEditor.putInt("layout2_defaultHourItem",layout2_defaultHourItem);
		mEditor.putInt("layout2_defaultMinuteItem",layout2_defaultMinuteItem);
		mEditor.putInt("layout3_defaultHourItem",layout3_defaultHourItem);
		mEditor.putInt("layout3_defaultMinuteItem",layout3_defaultMinuteItem);
		mEditor.putInt("alarmvibrationMode01",alarmvibrationMode01);
		mEditor.putInt("alarmvibrationMode02",alarmvibrationMode02);
		mEditor.putInt("alarmvibrationMode03",alarmvibrationMode03);
		mEditor.putInt("iCallState",iCallState);
		
		mEditor.putInt("iNotifyState",iNotifyState);
		mEditor.putInt("icallStateMode",icallStateMode);
		mEditor.putInt("imsgStateMode",imsgStateMode);
		mEditor.putInt("iauntStateMode",iauntStateMode);
		
		// Group 01 is written with the same keys Read() loads; groups 02 and 03 follow the same
		// pattern.
		mEditor.putString("sHour01", sHour01);
		mEditor.putString("sMin01", sMin01);
		mEditor.putString("sRep01", sRep01);
		mEditor.putString("sTime01", sTime01);
		mEditor.putString("sNoon01", sNoon01);
		mEditor.putBoolean("isCheck01", isCheck01);
		mEditor.putBoolean("isSun01", isSun01);
		mEditor.putBoolean("isMon01", isMon01);
		mEditor.putBoolean("isTue01", isTue01);
		mEditor.putBoolean("isWed01", isWed01);
		mEditor.putBoolean("isThu01", isThu01);
		mEditor.putBoolean("isFri01", isFri01);
		mEditor.putBoolean("isSat01", isSat01);
		
		mEditor.putString("sHour02", sHour02);
		mEditor.putString("sMin02", sMin02);
		mEditor.putString("sRep02", sRep02);
		mEditor.putString("sTime02", sTime02);
		mEditor.putString("sNoon02", sNoon02);
		mEditor.putBoolean("isCheck02", isCheck02);
		mEditor.putBoolean("isSun02", isSun02);
		mEditor.putBoolean("isMon02", isMon02);
		mEditor.putBoolean("isTue02", isTue02);
		mEditor.putBoolean("isWed02", isWed02);
		mEditor.putBoolean("isThu02", isThu02);
		mEditor.putBoolean("isFri02", isFri02);
		mEditor.putBoolean("isSat02", isSat02);
	
		mEditor.putString("sHour03", sHour03);
		mEditor.putString("sMin03", sMin03);
		mEditor.putString("sRep03", sRep03);
		mEditor.putString("sTime03", sTime03);
		mEditor.putString("sNoon03", sNoon03);
		mEditor.putBoolean("isCheck03", isCheck03);
		mEditor.putBoolean("isSun03", isSun03);
		mEditor.putBoolean("isMon03", isMon03);
		mEditor.putBoolean("isTue03", isTue03);
		mEditor.putBoolean("isWed03", isWed03);
		mEditor.putBoolean("isThu03", isThu03);
		mEditor.putBoolean("isFri03", isFri03);
		mEditor.putBoolean("isSat03", isSat03);
		
		// Stored after the three alarm groups; its position has no effect, since keys are
		// independent.
		mEditor.putInt("iClockIndex",iClockIndex);
		
		mEditor.putInt("idays",idays);
		mEditor.putInt("iAuntDays",iAuntDays);
		mEditor.putInt("iAuntCycterDays",iAuntCycterDays);
		mEditor.putString("auntSetTime01", auntSetTime01);
		mEditor.putString("auntSetTime02", auntSetTime02);
		mEditor.putString("auntSetTime03", auntSetTime03);
		mEditor.putString("auntSetTime04", auntSetTime04);
		mEditor.putString("sAuntDateData", sAuntDateData);
		
		// Date and day-count strings written here are read back with literal fallbacks only when
		// the key is absent, so any stored text is returned unchanged.
		mEditor.putBoolean("bFirstLoading", bFirstLoading);
		mEditor.putString("sYear", sYear);
		mEditor.putString("sMonth", sMonth);
		mEditor.putString("sDay", sDay);
		mEditor.putString("sDateOfDay",sDateOfDay);
		mEditor.putString("sDateOfDayAunt",sDateOfDayAunt);
		mEditor.putString("sAuntNoon",sAuntNoon);
		mEditor.putString("sAuntTime",sAuntTime);
		mEditor.putInt("iOvipositDay",iOvipositDay);
		
		// commit() writes synchronously and blocks until the file is written, so calling Save() on
		// the main thread waits for disk I/O; it returns whether the write succeeded.
		mEditor.commit();
	}


	
}
