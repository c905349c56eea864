package cn.com.tx.aus.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Returns the CHANNEL meta-data string from the app manifest. It returns null when the package
 * lookup fails or the key is absent.
 */
public class SystemUtil {
	public static String getAppMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
