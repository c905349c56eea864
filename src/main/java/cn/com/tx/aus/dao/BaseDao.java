/*
 * SQLite helper for the version-1 aus.db database, which creates the user, user_photo and location
 * tables the first time the database is created. Subclasses share this schema. init opens and
 * closes the database once so the tables exist, then sets isFirst to false in preferences.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

public class BaseDao extends SQLiteOpenHelper {
	public BaseDao(Context context) {
		super(context, "aus.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY, data TEXT)");
		db.execSQL("CREATE TABLE user_photo (uid INTEGER, photo TEXT, photoLocal TEXT, ctime INTEGER)");
		db.execSQL("CREATE TABLE location (id INTEGER PRIMARY KEY, parent INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void init() {
		getWritableDatabase().close();
		PropertiesUtil.getInstance().setBoolean(SpKey.isFirst, false);
	}
}
