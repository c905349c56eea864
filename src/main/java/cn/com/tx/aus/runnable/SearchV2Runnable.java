/*
 * Runs one paged user search and posts the outcome to the handler for SearchV2Handler to route. On
 * error it posts what 0. Otherwise it posts what 1 with the result parsed into a list of UserDo.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class SearchV2Runnable implements Runnable {
	private final Handler handler;
	private final SearchDo search;
	private final int page;
	private final int size;

	public SearchV2Runnable(Handler handler, SearchDo search, int page, int size) {
		this.handler = handler;
		this.search = search;
		this.page = page;
		this.size = size;
	}

	@Override
	public void run() {
		// page and size go into the query string; for example, page 2 and size 5 become
		// "user/search?page=2&size=5".
		AusResultDo result = UserService.getInstance().search(search, page, size);
		handler.sendMessage(result.isError() ? handler.obtainMessage(0)
				: handler.obtainMessage(1, JsonUtil.Json2List(String.valueOf(result.getResut()), UserDo.class)));
	}
}
