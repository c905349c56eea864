package cn.com.tx.aus.util.encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts UTF-8 text with AES, using the key's UTF-8 bytes directly, and returns lowercase hex.
 * The key must be 16, 24 or 32 bytes long, and every error surfaces as IllegalStateException.
 */
public class AESUtil {
	public static String encrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			// Padding rounds up to 16-byte blocks, so 5 bytes of text give 16 bytes, which is 32
			// hex characters.
			return byte2hex(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String byte2hex(byte[] b) {
		StringBuilder hex = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// Masking with 0xff keeps negative bytes positive, so -1 becomes 255 and is written
			// "ff".
			hex.append(String.format("%02x", x & 0xff));
		}
		return hex.toString();
	}
}
