/*
 * Delivers an online-list answer to the activity on the given looper. what 1 passes the user list
 * from obj, and any other value reports a failure. requestType is passed back in both cases so the
 * activity can tell which request answered.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.dao.domain.UserDo;

import java.util.List;

public class OnlineHandler extends Handler {
	private final int requestType;
	private final OnlineActivity activity;

	public OnlineHandler(int requestType, Looper looper, OnlineActivity activity) {
		super(looper);
		this.requestType = requestType;
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Unchecked cast: obj must be the list of UserDo that OnlineRunnable attaches.
			activity.loadingData((List<UserDo>) msg.obj, requestType);
		} else {
			activity.refreshFail(requestType);
		}
	}
}
