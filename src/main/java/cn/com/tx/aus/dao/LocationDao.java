/*
 * Location lookup over the location table. initData bulk-loads the raw location resource in one
 * transaction, reading one id,parent,name line per row. getName returns the name for an id, or
 * null when no row has that id.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tg.aus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class LocationDao extends BaseDao {
	public LocationDao(Context context) {
		super(context);
	}

	public void initData(Context context) {
		// try-with-resources closes both the reader and the database when the block exits.
		try (SQLiteDatabase db = getWritableDatabase(); BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.location), StandardCharsets.UTF_8))) {
			// A single transaction makes all the inserts commit together instead of one by one.
			db.beginTransaction();
			String line;
			while ((line = in.readLine()) != null) {
				// Each line is expected to have at least three comma-separated fields; a
				// non-numeric id or parent throws NumberFormatException, which the IOException
				// catch does not catch.
				String[] row = line.split(",");
				ContentValues values = new ContentValues();
				values.put("id", Integer.parseInt(row[0]));
				values.put("parent", Integer.parseInt(row[1]));
				values.put("name", row[2]);
				db.insert("location", null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getName(int id) {
		try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.rawQuery("SELECT name FROM location WHERE id = ?", new String[] { String.valueOf(id) })) {
			// null when no row matches; SearchAdapter then shows the user's last login time
			// instead.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
