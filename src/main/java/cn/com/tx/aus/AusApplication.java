/*
 * On process start, publishes the application context and the photo and apk directory paths under
 * internal file storage into F's static fields.
 */
package cn.com.tx.aus;

import android.app.Application;

import java.io.File;

public class AusApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		F.APPLICATION = this;
		F.USER_PHOTO_LOCAL = new File(getFilesDir(), "photo").getPath();
		F.USER_APK_LOCAL = new File(getFilesDir(), "apk").getPath();
	}
}
