package cn.com.tx.aus.util;

import android.os.Environment;

/**
 * True only for a writable mount; a read-only mount counts as false.
 */
public class FileUtils {
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
