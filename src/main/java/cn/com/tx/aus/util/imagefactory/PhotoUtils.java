/*
 * Starts the camera, gallery and crop screens for a result, with request codes 1, 0 and 2, which
 * the calling activity's result handler must tell apart. It also loads bitmaps from files and
 * saves them to new temp files in the photo folder.
 */
package cn.com.tx.aus.util.imagefactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.tx.aus.activity.CropActivity;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;

import java.io.File;

public class PhotoUtils {
	private static final int SMALL_SIDE = 480;

	/**
	 * context must be an Activity. The camera writes the picture to the given file, so the caller
	 * keeps the returned path to read it after the result.
	 */
	public static String takePicture(Context context) {
		File file = NewImageUtil.getCaptureTempFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, 1);
		return file.getPath();
	}

	public static void selectPhoto(Context context) {
		((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
	}

	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The shorter side divided by 480 sets the sample step. A 1920x1080 image gives 1080/480 =
		// 2 and decodes at 960x540, while a side under 480 gives 0, which is raised to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / SMALL_SIDE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String compressAndSave(Bitmap bitmap) {
		// Each call makes a new temp file, so repeated saves never overwrite each other.
		String path = NewImageUtil.getCaptureTempFile().getPath();
		NewImageUtil.saveJPEG(bitmap, path);
		return path;
	}

	public static Bitmap getBitmapFromFile(String path) {
		return ImageUtil.getBitmap(path);
	}

	public static void cropPhoto(Activity activity, Context context, String path) {
		// The source path reaches CropActivity in the "path" extra.
		activity.startActivityForResult(new Intent(context, CropActivity.class).putExtra("path", path), 2);
	}
}
