/*
 * Decodes a device response written as space-separated hex byte tokens into a map of decimal
 * strings. The first three tokens joined form the head. The head is always stored and picks which
 * token positions are decoded. An unknown head yields a map holding only the head.
 */
package com.veltedor.lib.bluetooth;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PacketParser {
	public static Map parseResponse(String response) {
		Map result = new HashMap();
		// Null, empty, or any count other than 20 tokens returns an empty map with no head key.
		if ((response == null) || (response.length() <= 0))
			return result;
		String[] fields = response.split(" ");

		if (fields.length != 20) {
			return result;
		}
		String head = fields[0] + fields[1] + fields[2];
		Log.e("Lam", "head=" + head);
		result.put("head", head);
		// Matching is exact and case-sensitive, so the tokens must be upper-case hex.
		if (head.equals("8111B7")) {
			// Year tokens are joined before parsing: "03" and "E8" give "03E8", which is 1000.
			String yearHex = fields[5] + fields[6];
			String monthHex = fields[7];
			String dayHex = fields[8];
			String hourHex = fields[9];
			String minHex = fields[10];
			// A token that is not valid hex throws NumberFormatException out of this method.
			result.put("year", String.valueOf(Integer.parseInt(yearHex, 16)));
			result.put("month", String.valueOf(Integer.parseInt(monthHex, 16)));
			result.put("day", String.valueOf(Integer.parseInt(dayHex, 16)));
			result.put("hour", String.valueOf(Integer.parseInt(hourHex, 16)));
			result.put("min", String.valueOf(Integer.parseInt(minHex, 16)));
		} else if (head.equals("8111BE")) {
			// Tokens 5, 7 and 9 form the dotted version, so "01", "02" and "0A" become "1.2.10";
			// tokens 6 and 8 are skipped.
			String fwVersion = Integer.parseInt(fields[5], 16) + "." + Integer.parseInt(fields[7], 16) + "." + Integer.parseInt(fields[9], 16);
			// Kept as raw hex text, not converted.
			String sensorVersion = fields[10] + fields[11] + fields[12] + fields[13];
			String batLevel = String.valueOf(Integer.parseInt(fields[14], 16));
			// Not zero-padded: "09" and "05" give "9:5".
			String time = Integer.parseInt(fields[15], 16) + ":" + Integer.parseInt(fields[16], 16);
			result.put("fwversion", fwVersion);
			result.put("sensorversion", sensorVersion);
			result.put("batlevel", batLevel);
			result.put("time", time);
		} else if (head.equals("8111F2")) {
			String notify = String.valueOf(Integer.parseInt(fields[5], 16));
			String callPhone = String.valueOf(Integer.parseInt(fields[6], 16));
			String vibrationMode = String.valueOf(Integer.parseInt(fields[7], 16));
			result.put("notify", notify);
			result.put("callphone", callPhone);
			result.put("vibritiomMode", vibrationMode);
		} else if (head.equals("8111E5")) {
			String lowBattery = String.valueOf(Integer.parseInt(fields[5], 16));
			String disconnect = String.valueOf(Integer.parseInt(fields[6], 16));
			String antiLost = String.valueOf(Integer.parseInt(fields[7], 16));
			result.put("lowBatty", lowBattery);
			result.put("disconnect", disconnect);
			result.put("antiLost", antiLost);
		} else if (head.equals("8111E8")) {
			String yearHex = fields[5] + fields[6];
			String monthHex = fields[7];
			String dayHex = fields[8];
			String hourHex = fields[9];
			String minHex = fields[10];
			String stateHex = fields[11];
			String vibrationModeHex = fields[12];
			result.put("year", String.valueOf(Integer.parseInt(yearHex, 16)));
			result.put("month", String.valueOf(Integer.parseInt(monthHex, 16)));
			result.put("day", String.valueOf(Integer.parseInt(dayHex, 16)));
			result.put("hour", String.valueOf(Integer.parseInt(hourHex, 16)));
			result.put("min", String.valueOf(Integer.parseInt(minHex, 16)));
			result.put("state", String.valueOf(Integer.parseInt(stateHex, 16)));
			result.put("vibritionMode", String.valueOf(Integer.parseInt(vibrationModeHex, 16)));
		}
		return result;
	}
}
