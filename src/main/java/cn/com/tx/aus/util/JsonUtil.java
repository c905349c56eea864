package cn.com.tx.aus.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Uses one shared Gson instance for every conversion. Both parsers return null for null or
 * whitespace-only text instead of calling Gson.
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static <T> T Json2T(String json, Class<T> c) {
		return StringUtil.isBlank(json) ? null : GSON.fromJson(json, c);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> Json2List(String json, Class<T> c) {
		// The List-of-c type is built at runtime because the class c alone cannot carry the
		// element type through erasure.
		return StringUtil.isBlank(json) ? null : (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, c).getType());
	}

	public static String Object2Json(Object o) {
		return GSON.toJson(o);
	}
}
