package cn.dordanor.manystores.utils.netutils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Form POSTs to the shop's server. The reply {result, message, info} is split into a NetEntity
 * (or NetListEntity) and "info" turned into the caller's class with Gson; the callback runs on
 * the main thread.
 */
public class ConnectNet {
	/**
	 * Gson instances are thread-safe, so one serves every reply.
	 */
	private static final Gson GSON = new Gson();

	/** For replies whose "info" is one object (or a plain value when clazz is String). */
	public static <T> void postForObject(String url, Map<String, String> map,
			final Class<T> clazz, final ConnectInterface<T> callback) {
		post(url, map, callback, new Reply() {
			@Override
			public void handle(String result, String message, JsonElement info) {
				callback.onSuccess(new NetEntity(result, message),
						convert(info, clazz));
			}
		});
	}

	/** For replies whose "info" is an array; anything else gives an empty list. */
	public static <T> void postForArray(String url, Map<String, String> map,
			final Class<T> clazz, final ConnectInterface<T> callback) {
		post(url, map, callback, new Reply() {
			@Override
			public void handle(String result, String message, JsonElement info) {
				List<T> list = new ArrayList<T>();
				JsonElement array = info;
				if (array != null && array.isJsonPrimitive()) {
					// Some replies carry the array as a JSON string.
					array = parse(array.getAsString());
				}
				if (array != null && array.isJsonArray()) {
					for (JsonElement e : (JsonArray) array) {
						T item = convert(e, clazz);
						// Elements that do not convert are dropped, so the list can be shorter
						// than the array.
						if (item != null) {
							list.add(item);
						}
					}
				}
				callback.onSuccess(new NetListEntity(result, message), list);
			}
		});
	}

	private interface Reply {
		void handle(String result, String message, JsonElement info);
	}

	private static void post(String url, Map<String, String> map,
			final ConnectInterface<?> callback, final Reply reply) {
		RequestParams params = new RequestParams();
		// A null map sends an empty form.
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				params.addBodyParameter(e.getKey(), e.getValue());
			}
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonElement root = parse(responseInfo.result);
						// An empty, non-JSON or non-object body goes to onFailure, never to
						// onSuccess.
						if (root == null || !root.isJsonObject()) {
							callback.onFailure(new HttpException(
									"reply is not a JSON object"), "数据解析错误");
							return;
						}
						JsonObject json = root.getAsJsonObject();
						// result and message are "" when missing or null. info is passed on as it
						// is and may be null.
						reply.handle(text(json.get("result")),
								text(json.get("message")), json.get("info"));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error, msg);
					}
				});
	}

	private static JsonElement parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return JsonParser.parseString(text);
		} catch (JsonParseException e) {
			// Malformed text gives null instead of an exception.
			return null;
		}
	}

	private static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		// Strings come back without quotes; objects and arrays as their JSON text, such as
		// {"a":1}.
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** info as clazz; null when it is absent or of another shape. */
	@SuppressWarnings("unchecked")
	private static <T> T convert(JsonElement info, Class<T> clazz) {
		if (info == null || info.isJsonNull()) {
			return null;
		}
		// For String, info of any shape comes back as text.
		if (clazz == String.class) {
			return (T) text(info);
		}
		JsonElement value = info;
		if (value.isJsonPrimitive()) {
			// An object sent as a JSON string.
			value = parse(value.getAsString());
			if (value == null || !value.isJsonObject()) {
				return null;
			}
		}
		try {
			return GSON.fromJson(value, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
