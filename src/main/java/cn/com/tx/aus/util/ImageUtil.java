package cn.com.tx.aus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the file at full size; BitmapFactory returns null when it cannot decode.
 */
public class ImageUtil {
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
