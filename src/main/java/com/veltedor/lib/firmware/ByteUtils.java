/*
 * Converts between an int and its low and high bytes, and joins two bytes into a short.
 */
package com.veltedor.lib.firmware;

public class ByteUtils {
	public static byte lowByte(int value) {
		return (byte) value; //低字节
	}

	public static short toShort(byte high, byte low) {
		//第一个参数为高字节，第二个参数为低字节
		return (short) ((high << 8) + (low & 0xff));
	}

	public static byte highByte(int value) {
		return (byte) (value >> 8);	//高字节
	}


}
