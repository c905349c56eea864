/*
 * Process-wide mutable statics read and written across screens: server base address, channel,
 * version, logged-in user, application context and local storage paths.
 */
package cn.com.tx.aus;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserDo;

public class F {
	public static String SERVER = "http://127.0.0.1:8080/";
	public static String CHANNEL_ID;
	public static int versionCode;
	public static UserDo user;
	public static Context APPLICATION;
	public static String USER_PHOTO_LOCAL;
	public static String USER_APK_LOCAL;
}
