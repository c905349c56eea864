/*
 * Background task that fetches the advert list from ADService and posts it to the handler, as what
 * 1 carrying the result as a string, or what 0 on error.
 */
package cn.com.tx.aus.activity.advert.runnable;

import android.content.Context;
import android.os.Handler;

import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;

public class NewAdListRunnable implements Runnable {
	private final Handler handler;

	public NewAdListRunnable(Context context, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = ADService.getInstance().getADList();
		// String.valueOf turns a null payload into the text null rather than throwing.
		handler.sendMessage(result.isError() ? handler.obtainMessage(0) : handler.obtainMessage(1, String.valueOf(result.getResut())));
	}
}
