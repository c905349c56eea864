/*
 * Stores photo records in the local "user_photo" table. addUserPhotos appends rows, getUserPhotos
 * reads one user's rows back oldest first, and clear empties the table for every user.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserPhotoDo;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoDao extends BaseDao {
	public UserPhotoDao(Context context) {
		super(context);
	}

	public List<UserPhotoDo> getUserPhotos(int uid) {
		List<UserPhotoDo> photos = new ArrayList<UserPhotoDo>();
		// The uid is bound as a string argument and rows come back in ascending ctime. When
		// nothing matches, the result is an empty list, not null.
		try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery("SELECT photo, photoLocal, ctime FROM user_photo WHERE uid = ? ORDER BY ctime", new String[] { String.valueOf(uid) })) {
			while (c.moveToNext()) {
				UserPhotoDo photo = new UserPhotoDo();
				// uid is not among the selected columns, so it is copied from the argument.
				photo.setUid(uid);
				photo.setPhoto(c.getString(0));
				photo.setPhotoLocal(c.getString(1));
				photo.setCtime(c.getLong(2));
				photos.add(photo);
			}
		}
		return photos;
	}

	public void clear() {
		try (SQLiteDatabase db = getWritableDatabase()) {
			db.delete("user_photo", null, null);
		}
	}

	/**
	 * Rows are appended without checking for existing ones, so saving the same list twice stores
	 * each photo twice.
	 */
	public void addUserPhotos(List<UserPhotoDo> photos) {
		try (SQLiteDatabase db = getWritableDatabase()) {
			for (UserPhotoDo photo : photos) {
				ContentValues values = new ContentValues();
				values.put("uid", photo.getUid());
				values.put("photo", photo.getPhoto());
				values.put("photoLocal", photo.getPhotoLocal());
				values.put("ctime", photo.getCtime());
				db.insert("user_photo", null, values);
			}
		}
	}
}
