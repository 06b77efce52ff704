package cc.ixvaVia.childCloud.util;

import java.security.MessageDigest;

public class MD5Utils {

	/** The MD5 of the UTF-8 text as 32 lowercase hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff reads the byte as unsigned, so -1 prints as "ff" and every byte takes
				// exactly two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
