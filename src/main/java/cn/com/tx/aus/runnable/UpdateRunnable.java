/*
 * Downloads a package file into F.USER_APK_LOCAL on the thread running this task. Then, on the
 * main thread, it asks the system to open the file with the package-archive type.
 */
package cn.com.tx.aus.runnable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.HttpUtil;

import java.io.File;

public class UpdateRunnable implements Runnable {
	private final String url;
	private final String fileName;
	private final Context context;

	public UpdateRunnable(String url, String fileName, Context context) {
		this.url = url;
		this.fileName = fileName;
		this.context = context;
	}

	@Override
	public void run() {
		final String path = HttpUtil.download(url, new File(F.USER_APK_LOCAL, fileName));
		if (path == null) {
			// A failed download returns quietly, with nothing shown to the user.
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
				// NEW_TASK is required when startActivity is called from a Context that is not an
				// Activity.
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
}
