/*
 * Standard Base64 with padding and no line breaks. Strings are encoded from their UTF-8 bytes, so
 * "ab" gives "YWI=".
 */
package cn.com.tx.aus.util.encrypt;

import java.nio.charset.StandardCharsets;

public class Base64 {
	public static String encodeToString(String s) {
		return encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String encodeToString(byte[] b) {
		return java.util.Base64.getEncoder().encodeToString(b);
	}
}
