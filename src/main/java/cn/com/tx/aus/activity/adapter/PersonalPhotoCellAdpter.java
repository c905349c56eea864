/*
 * Grid adapter for the user's own photos plus one trailing add cell. Each photo cell loads its
 * local path when present, otherwise its remote one, and shows a delete button only while delete
 * mode is on. Pressing delete shows a loading dialog and runs AmUserInfoRunnable for that single
 * photo on a worker. A PersonalPhotoHandler on the current looper reports the result back to the
 * activity.
 */
package cn.com.tx.aus.activity.adapter;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.handler.PersonalPhotoHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class PersonalPhotoCellAdpter extends BaseAdapter {
	private final PersonalPhotoActivity activity;
	private final ArrayList<UserPhotoDo> data;
	private boolean isShowDelete;

	public PersonalPhotoCellAdpter(PersonalPhotoActivity activity, ArrayList<UserPhotoDo> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		// Rebinds all visible cells so the delete buttons appear or disappear at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra position for the add cell: 3 photos give 4 cells, and the last one is the add
		// cell.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// null marks the add cell, which getView checks for.
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.photo_cell, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.photo);
		View delete = convertView.findViewById(R.id.delete);
		final UserPhotoDo photo = (UserPhotoDo) getItem(position);
		convertView.findViewById(R.id.add).setVisibility(photo == null ? View.VISIBLE : View.GONE);
		delete.setVisibility(photo != null && isShowDelete ? View.VISIBLE : View.GONE);
		if (photo == null) {
			// Clears any load still pending or shown on a recycled photo cell, so the add cell
			// never shows an old picture.
			Glide.clear(image);
			return convertView;
		}
		Glide.with(activity).load(photo.getPhotoLocal() != null ? photo.getPhotoLocal() : photo.getPhoto()).into(image);
		// The listener is set on every bind, so a recycled view deletes the photo it is bound to
		// now, not an earlier one.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showLoadingDialog("删除中...");
				// getView runs on the UI thread, so Looper.myLooper here is the main looper and
				// the handler reports back on it.
				ThreadUtil.execute(new AmUserInfoRunnable(null, Collections.singletonList(photo), null, new PersonalPhotoHandler(Looper.myLooper(), activity)));
			}
		});
		return convertView;
	}
}
