/*
 * Asks the server for online users at the given ctime and posts the outcome to the handler. On
 * error it posts what 0 with no object. Otherwise it posts what 1 with the payload parsed as a
 * list of UserDo.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class OnlineRunnable implements Runnable {
	private final long ctime;
	private final Handler handler;

	public OnlineRunnable(long ctime, Handler handler) {
		this.ctime = ctime;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().online(ctime);
		// String.valueOf turns the payload element back into JSON text, which is then parsed again
		// as a list.
		handler.sendMessage(result.isError() ? handler.obtainMessage(0)
				: handler.obtainMessage(1, JsonUtil.Json2List(String.valueOf(result.getResut()), UserDo.class)));
	}
}
