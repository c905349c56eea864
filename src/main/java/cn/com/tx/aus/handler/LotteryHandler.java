/*
 * Delivers a lottery show-or-hide call on the main looper, whatever thread sent the message. It
 * passes true only when what is 1 and false for any other value.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.NewTab1Activity;

public class LotteryHandler extends Handler {
	private final NewTab1Activity activity;

	public LotteryHandler(NewTab1Activity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showLottery(msg.what == 1);
	}
}
