/*
 * List adapter that shows all adverts first and then all users, using one user_item layout for
 * both. Adverts get their image and title with empty info text. Users get their face and nick,
 * plus their city name from LocationDao, or their last login as a relative time when the city is
 * not found.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private final Context context;
	private final LocationDao locationDao;
	private List<UserDo> data;
	private List<AdvertsDo> ads;

	public SearchAdapter(Context context, List<UserDo> data, List<AdvertsDo> ads) {
		this.context = context;
		this.locationDao = new LocationDao(context);
		this.data = data;
		// Goes through setAD so that a null advert list becomes an empty one.
		setAD(ads);
	}

	public void setData(List<UserDo> data) {
		// Does not notify observers; the caller must call notifyDataSetChanged after replacing the
		// data.
		this.data = data;
	}

	public void setAD(List<AdvertsDo> ads) {
		this.ads = ads == null ? new ArrayList<AdvertsDo>() : ads;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ads.size() + data.size();
	}

	@Override
	public Object getItem(int position) {
		// Adverts take the first positions: with 2 adverts, positions 0-1 are adverts and position
		// 5 is data index 3.
		return position < ads.size() ? ads.get(position) : data.get(position - ads.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.item_face);
		TextView nick = (TextView) convertView.findViewById(R.id.item_nick);
		TextView info = (TextView) convertView.findViewById(R.id.item_info);
		Object item = getItem(position);
		if (item instanceof AdvertsDo) {
			AdvertsDo ad = (AdvertsDo) item;
			Glide.with(context).load(ad.getImageUrl()).into(face);
			nick.setText(ad.getTitle());
			// Cleared because a recycled view may still hold a user's info text.
			info.setText("");
		} else {
			UserDo user = (UserDo) item;
			Glide.with(context).load(user.getFace()).into(face);
			nick.setText(user.getNick());
			// Makes one database query for each bound user row.
			String city = locationDao.getName(user.getCity());
			// getRelativeTimeSpanString treats getLastLogin as epoch milliseconds, measured
			// against the current time.
			info.setText(city != null ? city : DateUtils.getRelativeTimeSpanString(user.getLastLogin()));
		}
		return convertView;
	}
}
