/*
 * Reports a face upload result on the given looper. Only AmUserInfoRunnable.UPLOADED counts as
 * success. FAIL and every other code, including the delete codes, are reported as failure.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PerfectFaceActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class PerfectfaceHandler extends Handler {
	private final PerfectFaceActivity activity;

	public PerfectfaceHandler(Looper looper, PerfectFaceActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AmUserInfoRunnable.UPLOADED) {
			activity.updateFaceSuccess();
		} else {
			activity.updateFaceFail();
		}
	}
}
