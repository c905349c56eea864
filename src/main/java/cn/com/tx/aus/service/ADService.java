/*
 * Shared, stateless gateway to the ad endpoints. Each call blocks on an HTTP post relative to
 * F.SERVER and returns its AusResultDo. A null body is sent as the JSON text null.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.util.HttpUtil;

import java.util.List;

public class ADService {
	private static final ADService instance = new ADService();

	public static ADService getInstance() {
		return instance;
	}

	public AusResultDo isLotteryAD() {
		return HttpUtil.post("ad/lottery", null);
	}

	public AusResultDo getADList() {
		return HttpUtil.post("ad/list", null);
	}

	public AusResultDo sendAdExport(List<AdvertsDo> ads) {
		return HttpUtil.post("ad/export", ads);
	}
}
