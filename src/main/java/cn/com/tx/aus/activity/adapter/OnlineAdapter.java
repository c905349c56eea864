/*
 * Search list adapter reused unchanged, with adverts first and then users, exactly as
 * SearchAdapter lays them out.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;

import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.dao.domain.UserDo;

import java.util.List;

public class OnlineAdapter extends SearchAdapter {
	public OnlineAdapter(Context context, List<UserDo> data, List<AdvertsDo> ads) {
		super(context, data, ads);
	}
}
