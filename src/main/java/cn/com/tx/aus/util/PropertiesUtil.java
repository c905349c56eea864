/*
 * Shared wrapper over one private preferences file named "aus". Values are keyed by SpKey constant
 * names, so renaming a constant orphans its stored value.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.tx.aus.F;

public class PropertiesUtil {
	public enum SpKey {
		newAdlistData, push, isFirst, Start_Special_Logo, isGrabPhone, isNoLoginFirst, searchOption
	}

	private static final PropertiesUtil instance = new PropertiesUtil();

	public static PropertiesUtil getInstance() {
		return instance;
	}

	/**
	 * Looked up from F.APPLICATION on each call, so F.APPLICATION must be set before any get or
	 * set.
	 */
	private SharedPreferences sp() {
		return F.APPLICATION.getSharedPreferences("aus", Context.MODE_PRIVATE);
	}

	public String getString(SpKey key, String defValue) {
		return sp().getString(key.name(), defValue);
	}

	public void setString(SpKey key, String value) {
		// apply returns at once and writes to disk in the background, while the next get already
		// sees the new value.
		sp().edit().putString(key.name(), value).apply();
	}

	public boolean getBoolean(SpKey key, boolean defValue) {
		return sp().getBoolean(key.name(), defValue);
	}

	public void setBoolean(SpKey key, boolean value) {
		sp().edit().putBoolean(key.name(), value).apply();
	}
}
