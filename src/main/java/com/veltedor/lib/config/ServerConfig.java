/*
 * Holds server endpoints as static strings; serverAddress is computed by DesDecryptor.shiftText
 * when the class initializes.
 */
package com.veltedor.lib.config;

public class ServerConfig {

	public static String serverAddress = DesDecryptor.shiftText(
			"coji://duc-ewolqnhu.jqzdb.ff:8585/LvhhVhuyhu/PdqdjhuVhuyohw", -3, -1);
	
	public static String otaUrl = "https://www.vendor.example/ota";

}
