package cn.com.tx.aus.util;

/**
 * True for null, empty or whitespace-only text; trim drops every character up to and including
 * space.
 */
public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
