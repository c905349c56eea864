/*
 * Delivers photo upload and delete results from AmUserInfoRunnable to the photo screen on the
 * given looper.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class PersonalPhotoHandler extends Handler {
	private final PersonalPhotoActivity activity;

	public PersonalPhotoHandler(Looper looper, PersonalPhotoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is dismissed before the switch, for every message. So DELETE_FAIL,
		// which falls to default, also closes it.
		activity.dismissLoadingDialog();
		switch (msg.what) {
			case AmUserInfoRunnable.FAIL:
				activity.uploadFail();
				break;
			case AmUserInfoRunnable.UPLOADED:
				activity.uploadSuccess();
				break;
			case AmUserInfoRunnable.DELETED:
				// obj is the UserPhotoDo that AmUserInfoRunnable attaches to each delete message.
				activity.deleteSuccess((UserPhotoDo) msg.obj);
				break;
			default:
				break;
		}
	}
}
