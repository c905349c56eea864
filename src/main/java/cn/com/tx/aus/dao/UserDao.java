/*
 * Keeps one current user in the local "user" table. saveUser empties the table and then inserts a
 * row with the uid and the whole user as JSON. getUser parses that JSON back.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

public class UserDao extends BaseDao {
	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Returns null when the table has no row. Only the data column is read, so the stored uid
	 * plays no part here.
	 */
	public UserDo getUser() {
		try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery("SELECT data FROM user", null)) {
			return c.moveToFirst() ? JsonUtil.Json2T(c.getString(0), UserDo.class) : null;
		}
	}

	public void saveUser(UserDo user) {
		try (SQLiteDatabase db = getWritableDatabase()) {
			// Clearing first keeps at most one row, so getUser's first row is always the user
			// saved last.
			db.delete("user", null, null);
			ContentValues values = new ContentValues();
			values.put("uid", user.getUid());
			values.put("data", JsonUtil.Object2Json(user));
			db.insert("user", null, values);
		}
	}
}
