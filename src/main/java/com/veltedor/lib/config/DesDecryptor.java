/*
 * Decrypts data with a key built at run time. shiftText shifts letters by an amount that changes
 * with their position, and decrypt uses it to build the key material and algorithm name it passes
 * to the JCE. decryptFile reads a whole file into memory and hands it to decrypt, which decrypts
 * it in one doFinal call.
 */
package com.veltedor.lib.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesDecryptor {
	/**
	 * Passed through shiftText before use, which keeps the length; DESKeySpec needs at least 8
	 * bytes and uses the first 8.
	 */
	private static String desKeySeed = "smpqyinj";

	/**
	 * Walks from the last character to the first, changing the running shift at indices 7 down to
	 * 1 before shifting that character, so a change at a higher index also applies to every lower
	 * index. Example: shiftText("ab", 1, 1) adds 5 at index 1, giving 'b'+6='h', then 'a'+6='g',
	 * so the result is "gh". Characters that are not letters are left unchanged.
	 */
	public static String shiftText(String str, int time, int type) {
		// Java's % keeps the sign of the dividend, so -29 becomes -3. A result of 0 returns the
		// string unchanged and skips the per-index changes.
		time = time % 26;

		if (time != 0) {
			char[] tmpStr = str.toCharArray();
			for (int i = tmpStr.length - 1; i >= 0; i--) {

				switch (i) {
				case 1:
					time += 5 * type;
					break;
				case 2:
					time -= 3 * type;
					break;
				case 3:
					time += 4 * type;
					break;
				case 4:
					time += 1 * type;
					break;
				case 5:
					time += 1 * type;
					break;
				case 6:
					time += 7 * type;
					break;
				case 7:
					time += 3 * type;
					break;
				default:
					break;
				}

				if (tmpStr[i] >= 'a' && tmpStr[i] <= 'z') {

					// Wraps by one alphabet length: 'y' shifted by 3 reaches 124, then
					// 124-'z'+'a'-1 gives 'b'; 'b' shifted by -3 reaches 95, then 'z'-('a'-95)+1
					// gives 'y'.
					tmpStr[i] += time;
					if (tmpStr[i] > 'z')
						tmpStr[i] = (char) (tmpStr[i] - 'z' + 'a' - 1);
					else if (tmpStr[i] < 'a')
						tmpStr[i] = (char) ('z' - ('a' - tmpStr[i]) + 1);

				} else if (tmpStr[i] >= 'A' && tmpStr[i] <= 'Z') {

					tmpStr[i] += time;
					if (tmpStr[i] > 'Z')
						tmpStr[i] = (char) (tmpStr[i] - 'Z' + 'A' - 1);
					else if (tmpStr[i] < 'A')
						tmpStr[i] = (char) ('Z' - ('A' - tmpStr[i]) + 1);

				}
			}
			str = new String(tmpStr);
		}

		return str;
	}

	/**
	 * Sizes the buffer from file.length() and passes the bytes to decrypt in one piece.
	 */
	public static byte[] decryptFile(File file) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		InputStream is = new FileInputStream(file);
		byte[] fileData = new byte[(int) file.length()];
		is.read(fileData);
		is.close();

		return decrypt(fileData);
	}

	/**
	 * This byte array decrypt method contains the generation of the key.
	 */
	public static byte[] decrypt(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Initialize a Secure Random number.
		SecureRandom sr = new SecureRandom();
		// Create the DESKeySpec from the seed
		DESKeySpec dks = new DESKeySpec(shiftText(desKeySeed, -3, -1).getBytes());
		// Create the secret key factory.
		SecretKeyFactory skf = SecretKeyFactory.getInstance(shiftText("IJS", -3, -1));
		// Generate a secret key
		SecretKey key = skf.generateSecret(dks);
		// Perform the actual decryption process
		Cipher dcipher = Cipher.getInstance(shiftText("IJS", -3, -1));
		// Initialize the cipher
		dcipher.init(Cipher.DECRYPT_MODE, key, sr);
		// Decrypts the whole input in one call; input of the wrong length or encrypted under
		// another key fails with IllegalBlockSizeException or BadPaddingException, and no partial
		// data is returned.
		return dcipher.doFinal(data);
	}
}
