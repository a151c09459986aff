/*
 * Builds fixed 20-byte command packets for a BLE device, sends them through the bound
 * BluetoothLeService, and manages binding to that service. bindToService binds with the shared
 * connection object. That object's callback fills bleService and then connects to the address
 * stored by connect. Most senders go through sendPacket, which remembers the packet and schedules
 * WriteRetryTask to resend it. sendHandshake, sendMode, sendFindDevice and sendPowerOff write
 * directly, skip the retry and need bleService already set. All state is static and shared with
 * BleServiceConnection and WriteRetryTask.
 */
package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BleCommander {
	/**
	 * Set by BleServiceConnection on bind and cleared when the service disconnects; it stays null
	 * until a bind completes.
	 */
	public static BluetoothLeService bleService;
	private static Context appContext = null;
	public static boolean ready = true;
	public static String receiverName = "BtLinker_utils_receiver";
	public static int counter = 0;
	public static boolean bindRequested = false;
	public static boolean rebindPending = false;
	private static Intent serviceIntent;
	/**
	 * Counts resends of lastPacket; WriteRetryTask increments it and resets it to 0 on its fifth
	 * run.
	 */
	static int writeCount = 0;
	/**
	 * Address remembered by connect and used by BleServiceConnection after a bind or rebind; the
	 * empty string means no device, and disconnect restores it.
	 */
	static String deviceAddress = "";
	/**
	 * Packet most recently passed to sendPacket, which WriteRetryTask resends; direct writes do
	 * not update it.
	 */
	static byte[] lastPacket;
	final static ServiceConnection connection = new BleServiceConnection();
	/**
	 * Built with the no-argument constructor, so it is tied to the Looper of the thread that first
	 * loads this class.
	 */
	static Handler handler = new Handler();
	static Runnable retryTask = new WriteRetryTask();

	/**
	 * sendTime's substring offsets depend on this exact pattern; a new formatter per call avoids
	 * sharing SimpleDateFormat, which is not thread-safe.
	 */
	public static String formatTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	public static void sendHandshake() {
		// Only byte 0 is set; Java zero-fills the other 19.
		byte[] packet = new byte[20];
		packet[0] = -63;
		bleService.sendData(packet);
	}

	public static void sendSportByDay(byte year, byte month, byte day) {
		Log.e("Lam", "BLECommandSportByDay");
		byte[] packet = new byte[20];
		// Bytes 0 and 1 are the same in every command that goes through sendPacket; byte 2 varies
		// per method and the arguments start at byte 3.
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -32;
		packet[3] = year;
		packet[4] = month;
		packet[5] = day;
		sendPacket(packet);
	}

	public static void sendSleepByDay(byte year, byte month, byte day,
			int reserved) {
		Log.e("Lam", "BLECommandSleepByDay");
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -61;
		packet[3] = year;
		packet[4] = month;
		packet[5] = day;
		sendPacket(packet);
	}

	public static void sendSleep(byte dataByte1, byte dataByte2,
			int reserved) {
		Log.e("Lam", "BLECommandSleep");
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -87;
		packet[3] = dataByte1;
		packet[4] = dataByte2;
		sendPacket(packet);
	}

	public static void sendCommand(byte command, int reserved) {
		Log.e("Lam", "BLECommand");
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = command;
		// Bytes 3 and 4 are fixed at 1, as in most other commands here.
		packet[3] = 1;
		packet[4] = 1;
		sendPacket(packet);
		Log.i("xju", "-----测试重写");
	}

	public static void sendTime(int reserved) {
		String now = formatTime(new Date());
		// Offsets follow formatTime's pattern: year 0-4, month 5-7, day 8-10, hour 11-13, minute
		// 14-16, and seconds from 17 to the end.
		int year = Integer.parseInt(now.substring(0, 4));
		int month = Integer.parseInt(now.substring(5, 7));
		int day = Integer.parseInt(now.substring(8, 10));
		int hour = Integer.parseInt(now.substring(11, 13));
		int minute = Integer.parseInt(now.substring(14, 16));
		int second = Integer.parseInt(now.substring(17));
		Log.e("Lam", "BLECommandTime=" + now);
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -89;
		packet[3] = 1;
		packet[4] = 1;
		// The year goes high byte first: 1000 gives 1000/256 = 3 and 1000 % 256 = 232, which the
		// byte cast stores as -24.
		packet[5] = (byte) (year / 256);
		packet[6] = (byte) (year % 256);
		packet[7] = (byte) month;
		packet[8] = (byte) day;
		packet[9] = (byte) hour;
		packet[10] = (byte) minute;
		packet[11] = (byte) second;
		sendPacket(packet);
	}

	public static void sendSettings(int notify, int callPhone, int vibrationMode) {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -31;
		packet[3] = 1;
		packet[4] = 1;
		packet[5] = (byte) notify;
		packet[6] = (byte) callPhone;
		packet[7] = (byte) vibrationMode;
		sendPacket(packet);

	}

	public static void bindToService(Context context) {
		appContext = context;
		// Only the first call binds. Later calls rebind only while rebindPending is true;
		// otherwise they just replace appContext and set ready.
		if (!bindRequested) {
			Log.e("Lam", "Not Bounded");
			serviceIntent = new Intent(appContext, BluetoothLeService.class);
			bindRequested = true;
			if (appContext.bindService(serviceIntent, connection,
					Context.BIND_AUTO_CREATE))
				Log.e("Lam", "bindservice success");
			else
				Log.e("Lam", "bindservice fail");
		} else if (rebindPending) {
			Log.e("Lam", " Bounded");

			// Unbinds only when a service is held; the new bind then triggers onServiceConnected,
			// which reconnects to deviceAddress.
			if (bleService != null) {
				bleService.disconnect();
				appContext.unbindService(connection);
			}
			bindRequested = true;
			serviceIntent = new Intent(appContext, BluetoothLeService.class);
			appContext.bindService(serviceIntent, connection,
					Context.BIND_AUTO_CREATE);
		}
		ready = true;
	}

	public static void sendDateTime(String dateTime, int state,
			int vibrationMode) {
		Log.i("xju", dateTime + "time");
		// dateTime needs at least 16 characters in yyyy-MM-dd HH:mm layout; a shorter string
		// throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
		int year = Integer.parseInt(dateTime.substring(0, 4));
		int month = Integer.parseInt(dateTime.substring(5, 7));
		int day = Integer.parseInt(dateTime.substring(8, 10));
		int hour = Integer.parseInt(dateTime.substring(11, 13));
		int minute = Integer.parseInt(dateTime.substring(14, 16));
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -25;
		packet[3] = 1;
		packet[4] = 1;
		packet[5] = (byte) (year / 256);
		packet[6] = (byte) (year % 256);
		packet[7] = (byte) month;
		packet[8] = (byte) day;
		packet[9] = (byte) hour;
		packet[10] = (byte) minute;
		packet[11] = (byte) state;
		packet[12] = (byte) vibrationMode;
		sendPacket(packet);

	}

	public static void sendAlarm(boolean enableAlarm1, byte hour1,
			byte minute1, byte repeat1, int remindStyle1, boolean enableAlarm2, byte hour2,
			byte minute2, byte repeat2, int remindStyle2,
			boolean enableAlarm3, byte hour3,
			byte minute3, byte repeat3, int remindStyle3, int reserved) {

		Log.e("Lam", "BLECommandAlarm");
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -85;
		packet[3] = 1;
		packet[4] = 1;

		// The enable flags form a bit mask: alarm 1 adds 1, alarm 2 adds 2 and alarm 3 adds 4, so
		// alarms 1 and 3 give 5.
		packet[5] = (byte) ((enableAlarm1 ? 1 : 0)
				+ ((enableAlarm2 ? 2 : 0) + (enableAlarm3 ? 4 : 0)));
		packet[6] = hour1;
		packet[7] = minute1;
		packet[8] = repeat1;
		packet[9] = hour2;
		packet[10] = minute2;
		packet[11] = repeat2;
		packet[12] = hour3;
		packet[13] = minute3;
		packet[14] = repeat3;
		// Remind styles follow all three time triples, and each cast keeps only the low 8 bits.
		packet[15] = (byte) remindStyle1;
		packet[16] = (byte) remindStyle2;
		packet[17] = (byte) remindStyle3;
		packet[18] = 0;
		packet[19] = 0;
		sendPacket(packet);

	}

	public static void sendPacket(byte[] data) {
		// With no service bound, the packet is dropped silently and lastPacket keeps its old
		// value.
		if (bleService != null) {
			lastPacket = data;
			bleService.sendData(data);
			// The first retry run comes after 5 s, and WriteRetryTask repeats every 3 s. Each call
			// posts the same Runnable again, so sends within that window queue extra runs.
			handler.postDelayed(retryTask, 5000);
		}
	}

	public static boolean connect(String address) {
		// Stored before the null check so onServiceConnected can use it once a bind completes.
		deviceAddress = address;
		if (bleService != null)
			return bleService.connect(address);
		else {
			Log.i("xju", "m_btsBluetoothLeService===null");
			// rebindService acts only when bleService is set, so on this path it only logs, and
			// false is returned.
			rebindService();
			return false;
		}

	}

	public static void disconnect() {
		// Clearing the address stops onServiceConnected from reconnecting after a later bind.
		deviceAddress = "";
		if (bleService != null) {
			bleService.disconnect();
			bleService.close();

			// Turning autoReconnect off also makes WriteRetryTask stop resending.
			ReceiveDeviceDataService.autoReconnect = false;
		}

	}


	public static void sendVersionRequest(int reserved) {
		Log.e("Lam", "BLECommandVersion");
		// (byte) 174 is -82, which sendCommand places in byte 2.
		sendCommand((byte) 174, reserved);
	}

	public static void sendConfig(int lowBattery, int disconnect, int antiLost) {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -28;
		packet[3] = 1;
		packet[4] = 1;
		packet[5] = (byte) lowBattery;
		packet[6] = (byte) disconnect;
		packet[7] = (byte) antiLost;
		sendPacket(packet);
	}

	public static void rebindService() {
		Log.i("xju", "RebindService====disconnect");
		// Does nothing when no service is held. Otherwise it disconnects and closes the GATT link
		// before unbinding, then binds again.
		if (bleService != null) {
			bleService.disconnect();
			bleService.close();
			appContext.unbindService(connection);
			serviceIntent = new Intent(appContext, BluetoothLeService.class);
			appContext.bindService(serviceIntent, connection,
					Context.BIND_AUTO_CREATE);
		}
	}

	public static void sendMode(int mode) {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -23;
		// Unlike the other commands, the argument goes in byte 3 and only byte 4 is fixed at 1.
		packet[3] = (byte) mode;
		packet[4] = 1;
		// Written directly, so no retry is scheduled and lastPacket is left unchanged.
		bleService.sendData(packet);
	}

	public static void sendQuery() {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -30;
		packet[3] = 1;
		packet[4] = 1;
		sendPacket(packet);
	}

	public static void sendSync() {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -27;
		packet[3] = 1;
		packet[4] = 1;
		sendPacket(packet);

	}

	public static void sendFindDevice() {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -22;
		packet[3] = 1;
		packet[4] = 1;
		bleService.sendData(packet);
	}

	public static void sendPowerOff() {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -21;
		packet[3] = 1;
		packet[4] = 1;
		bleService.sendData(packet);
	}

	public static void sendPeriodQuery() {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		packet[2] = -24;
		packet[3] = 1;
		packet[4] = 1;
		sendPacket(packet);
	}

	public static void sendReset() {
		byte[] packet = new byte[20];
		packet[0] = -128;
		packet[1] = 17;
		// Only bytes 0-2 are set; bytes 3 and 4 stay 0, unlike the query commands.
		packet[2] = -96;
		sendPacket(packet);
	}
}
