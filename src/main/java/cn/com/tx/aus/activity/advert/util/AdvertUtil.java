/*
 * Process singleton holding adverts that are parsed once from the stored newAdlistData JSON. It
 * offers filters for screen and feed types and a worker call that reports shown adverts to
 * ADService. Because the list is read only at construction, newly stored data is used only after
 * dstoryInstance and a fresh getInstance.
 */
package cn.com.tx.aus.activity.advert.util;

import android.content.Context;

import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertUtil {
	private static AdvertUtil instance;
	private final List<AdvertsDo> ads;

	private AdvertUtil() {
		List<AdvertsDo> stored = JsonUtil.Json2List(PropertiesUtil.getInstance().getString(SpKey.newAdlistData, null), AdvertsDo.class);
		// A null parse result becomes an empty list, so the filters always return a list.
		ads = stored == null ? new ArrayList<AdvertsDo>() : stored;
	}

	public static synchronized AdvertUtil getInstance() {
		if (instance == null) {
			instance = new AdvertUtil();
		}
		return instance;
	}

	public static synchronized void dstoryInstance() {
		// Drops the cached instance; the next getInstance reparses the stored JSON.
		instance = null;
	}

	public List<AdvertsDo> getScreenAD() {
		return ofType(AdvertsDo.TYPE_SCREEN);
	}

	public List<AdvertsDo> getLocalFeedAD() {
		return ofType(AdvertsDo.TYPE_FEED);
	}

	private List<AdvertsDo> ofType(int type) {
		// Builds a new list on each call, so callers can change it without touching the cached
		// adverts.
		List<AdvertsDo> list = new ArrayList<AdvertsDo>();
		for (AdvertsDo ad : ads) {
			if (ad.getType() == type) {
				list.add(ad);
			}
		}
		return list;
	}

	public void sendAdExport(Context context, final List<AdvertsDo> shown) {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a ThreadUtil worker; shown is read there later, so changes the caller
				// makes in the meantime are also sent.
				ADService.getInstance().sendAdExport(shown);
			}
		});
	}
}
