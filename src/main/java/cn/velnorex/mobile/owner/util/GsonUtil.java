/*
 * Lazily created singleton that shares one default Gson for turning objects into JSON and back.
 */
package cn.velnorex.mobile.owner.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
	private static GsonUtil instance;
	private final Gson gson = new Gson();

	public static synchronized GsonUtil getInstance() {
		if (instance == null) {
			instance = new GsonUtil();
		}
		return instance;
	}

	public String convertObjectToJsonString(Object obj) {
		return gson.toJson(obj);
	}

	public List<?> convertJsonStringToList(String json, Type type) {
		// The Type must describe a List, for example one built with a TypeToken; if it does not,
		// the result fails the implicit cast to List.
		return gson.fromJson(json, type);
	}

	public Object convertJsonStringToObject(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}
}
