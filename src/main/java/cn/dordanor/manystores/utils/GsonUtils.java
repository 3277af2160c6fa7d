package cn.dordanor.manystores.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to bean conversion with Gson; the bean's field names are the JSON keys.
 */
public class GsonUtils {
	/**
	 * One shared instance serves all calls; Gson is thread-safe.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Returns null when the text is empty or not JSON of that shape.
	 */
	public static <T> T JsonToBean(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
