/*
 * Delivers one search page on the given looper. On success the users replace the list or are
 * appended to it, as chosen by nextPage at construction. On failure the list is reset and the
 * loading dialog is closed.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.NewTab1Activity;
import cn.com.tx.aus.dao.domain.UserDo;

import java.util.List;

public class SearchV2Handler extends Handler {
	private final NewTab1Activity activity;
	private final boolean nextPage;

	public SearchV2Handler(Looper looper, NewTab1Activity activity, boolean nextPage) {
		super(looper);
		this.activity = activity;
		this.nextPage = nextPage;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (nextPage) {
				activity.nextPage((List<UserDo>) msg.obj);
			} else {
				activity.refresh((List<UserDo>) msg.obj);
			}
		} else {
			// Passes 2 for a failed next page and 1 for a failed refresh.
			activity.resetList(nextPage ? 2 : 1);
			activity.dismissLoadingDialog();
		}
	}
}
