/*
 * UUIDs the Bluetooth code addresses, plus a table of readable names; lookup returns the caller's
 * default for any UUID not in the table.
 */
package com.veltedor.lib.bluetooth;

import java.util.HashMap;
import java.util.UUID;

/**
 * UUIDs of the band's service, characteristics and descriptor, and of the firmware image
 * characteristics, with short names for them.
 */
public class BleUuids {
	public static final String PRIMARY_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static final String WRITE_CHAR_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static final String READ_CHAR_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static final String INDICATE_CHAR_UUID = "0000fff3-0000-1000-8000-00805f9b34fb";
	public static final String NOTIFY_CHAR_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";
	/**
	 * The standard Client Characteristic Configuration descriptor, which is written to turn
	 * notifications or indications on.
	 */
	public static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
	public static final UUID COMMAND_CHAR_UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
	public static final UUID DATA_CHAR_UUID = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
	private static HashMap<String, String> names = new HashMap<String, String>();

	static {
		names.put(PRIMARY_SERVICE_UUID, "Primary Service");
		names.put(WRITE_CHAR_UUID, "Write");
		names.put(READ_CHAR_UUID, "Read");
		names.put(INDICATE_CHAR_UUID, "Indicate");
		names.put(NOTIFY_CHAR_UUID, "Notify");
		names.put(DESCRIPTOR_UUID, "Client Characteristic Configuration");
		names.put(COMMAND_CHAR_UUID.toString(), "Image Identify");
		names.put(DATA_CHAR_UUID.toString(), "Image Block");
	}

	public static String lookup(String uuid, String defaultName) {
		// Keys are lowercase strings (UUID.toString also yields lowercase), so an uppercase UUID
		// string misses the table and gets defaultName.
		String name = names.get(uuid);
		return name == null ? defaultName : name;
	}
}
