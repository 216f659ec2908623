/*
 * Parses the plate-prefix list from a server response into an ordered list of provinces. Each
 * province has its one-character abbreviation and an insertion-ordered map from city letter to
 * city name. Each constructor call also replaces the static loaded map, so hasNotCitys answers
 * from whichever instance was built last without needing a reference to it. The instance methods
 * read the list to feed pickers and to turn a located province and city into a prefix such as
 * "粤A".
 */
package cn.velnorex.mobile.owner.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌前缀：省份简称及其城市代码
 * 
 * 数据格式：{"body":[{"province":"广东","prefix":"粤","citys":[{"code":"A","city":"广州"}]}, ...]}，
 * citys 为空的省份没有城市代码
 */
public class CarPlatePrefix {

	private static final String TAG = "CarPlatePrefix";

	// 最近加载的省份，按简称
	private static Map<String, Province> loaded = new HashMap<String, Province>();

	/**
	 * Keeps response order, which getProPFArr returns unchanged.
	 */
	private List<Province> provinces = new ArrayList<Province>();

	private static class Province {
		String name;
		String prefix;
		/**
		 * LinkedHashMap keeps response order, so getCityPFArr returns codes and getPPFixByProvince
		 * tests cities in that order.
		 */
		Map<String, String> citys = new LinkedHashMap<String, String>();// 代码 -> 城市
	}

	public CarPlatePrefix(String response) {
		// Filled locally and published once at the end; after a parse error, the provinces read so
		// far are still published.
		Map<String, Province> map = new HashMap<String, Province>();
		try {
			JSONArray body = new JSONObject(response).getJSONArray("body");
			for (int i = 0; i < body.length(); i++) {
				JSONObject o = body.getJSONObject(i);
				Province p = new Province();
				p.name = o.getString("province");
				p.prefix = o.getString("prefix");
				// A missing citys array gives null, and the loop condition then adds no cities.
				JSONArray citys = o.optJSONArray("citys");
				for (int j = 0; citys != null && j < citys.length(); j++) {
					JSONObject c = citys.getJSONObject(j);
					p.citys.put(c.getString("code"), c.getString("city"));
				}
				provinces.add(p);
				// A duplicate prefix keeps the last province in the map, while the list keeps
				// both.
				map.put(p.prefix, p);
			}
		} catch (JSONException e) {
			// Parsing stops at the first bad entry and earlier provinces remain, so a bad response
			// gives a short or empty list rather than an exception.
			Log.e(TAG, "json解析出错:" + e.getMessage());
		}
		loaded = map;
	}

	/** 该简称没有城市代码（按最近加载的数据，未加载时视为有） */
	public static boolean hasNotCitys(String prefix) {
		Province p = loaded.get(prefix);
		// An unknown prefix, or nothing loaded yet, gives false, which treats it as having city
		// codes.
		return p != null && p.citys.isEmpty();
	}

	/** 省份简称 */
	public String[] getProPFArr() {
		String[] arr = new String[provinces.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = provinces.get(i).prefix;
		}
		return arr;
	}

	/** 该省份简称的城市代码 */
	public String[] getCityPFArr(String prefix) {
		for (Province p : provinces) {
			if (p.prefix.equals(prefix)) {
				// The first province with this prefix wins; an unknown prefix gives an empty
				// array.
				return p.citys.keySet().toArray(new String[0]);
			}
		}
		return new String[0];
	}

	/** 按所在省市（如"广东省"、"深圳市"）取车牌前缀，省份不在列表中时为"请选择" */
	public String getPPFixByProvince(String province, String city) {
		for (Province p : provinces) {
			// Matches on the start of the full name and needs a non-null province. Example: "广东省"
			// with an entry named "广东" whose cities include B→"深圳"; the city "深圳市" returns "粤B",
			// and a city with no match returns just "粤".
			if (province.startsWith(p.name)) {
				for (Map.Entry<String, String> c : p.citys.entrySet()) {
					if (city.startsWith(c.getValue())) {
						return p.prefix + c.getKey();
					}
				}
				return p.prefix;
			}
		}
		// Literal placeholder text, returned when no province name is a prefix of the given one.
		return "请选择";
	}

}
