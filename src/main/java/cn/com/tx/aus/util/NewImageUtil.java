/*
 * Image file helpers. saveJPEG writes a bitmap at quality 90 and prints any IO error, so the
 * caller gets no failure signal. getCaptureTempFile creates F.USER_PHOTO_LOCAL if needed and makes
 * a new empty file there named "aus" plus random digits and ".jpg". If the file cannot be created,
 * it rethrows the failure unchecked.
 */
package cn.com.tx.aus.util;

import android.graphics.Bitmap;

import cn.com.tx.aus.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NewImageUtil {
	public static void saveJPEG(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static File getCaptureTempFile() {
		File dir = new File(F.USER_PHOTO_LOCAL);
		dir.mkdirs();
		try {
			return File.createTempFile("aus", ".jpg", dir);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
