/*
 * Reads and writes the carplus preferences file. Every write is committed synchronously, and a
 * missing key reads as the empty string or false. The two clear methods wipe the file but keep a
 * set of keys.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据
 */
public class UtilPreference {
	private static final String NAME = "carplus";
	/** 退出时保留的值：用户名、密码和登录历史 */
	private static final String[] KEY_VALUES = { "userName", "password", "login_history" };

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static boolean getBooleanValue(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void saveString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/** 保存当前选中的车辆 */
	public static void saveCarInfo(Context context, String carId, String chePai, String deviceNo, String isBandObd) {
		getPreferences(context).edit().putString("carId", carId).putString("chePai", chePai)
				.putString("deviceNo", deviceNo).putString("isBandObd", isBandObd).commit();
	}

	/** 清除本地保存的值，登录历史除外 */
	public static void clearLocalValues(Context context) {
		// Keeps only the login history, so the user name and password are removed as well.
		clearExcept(context, "login_history");
	}

	/** 清除用户名、密码和登录历史以外的值 */
	public static void clearNotKeyValues(Context context) {
		clearExcept(context, KEY_VALUES);
	}

	private static void clearExcept(Context context, String... keys) {
		SharedPreferences preferences = getPreferences(context);
		// At commit, Editor.clear is applied before the puts whatever the call order, so the
		// re-added keys survive.
		SharedPreferences.Editor editor = preferences.edit().clear();
		for (String key : keys) {
			// Kept keys are read back with getString, so they must hold strings; an absent key
			// stays absent rather than becoming empty.
			if (preferences.contains(key)) {
				editor.putString(key, preferences.getString(key, ""));
			}
		}
		editor.commit();
	}
}
