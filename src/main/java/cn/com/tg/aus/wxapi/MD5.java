/*
 * Computes the MD5 digest of the given bytes and returns it as text through AESUtil.byte2hex, or
 * null when MD5 is unavailable.
 */
package cn.com.tg.aus.wxapi;

import cn.com.tx.aus.util.encrypt.AESUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String getMessageDigest(byte[] buffer) {
		try {
			return AESUtil.byte2hex(MessageDigest.getInstance("MD5").digest(buffer));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
