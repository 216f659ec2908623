/*
 * Keeps call records, the callback URL and a reply flag in the private preferences file
 * phone_record. Record i is stored under the keys name i, phone i and billStart i. length holds
 * one past the highest index written, so callers loop from 0 to getPhoneLength and call
 * readPhoneRecord for each index.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velnorex.mobile.owner.model.PhoneRecord;

import java.util.List;

/**
 * 网络电话：通话记录（以配置 xml 的方式保存）、回拨地址和呼叫标志
 */
public class SharePreferenceTools {
	private static final String NAME = "phone_record";
	/** 已发出回拨请求，等待中 */
	public static boolean phoneFlag = false;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 通话记录条数 */
	public static int getPhoneLength(Context context) {
		return getPreferences(context).getInt("length", 0);
	}

	/** 把通话记录写在第 index 条 */
	public static void savePhoneRecord(int index, PhoneRecord record, Context context) {
		SharedPreferences preferences = getPreferences(context);
		// length only grows: writing index 2 into an empty store sets it to 3 and leaves indexes 0
		// and 1 empty.
		preferences.edit().putString("name" + index, record.getRecordName())
				.putString("phone" + index, record.getRecordPhone())
				.putString("billStart" + index, record.getBillStart())
				.putInt("length", Math.max(index + 1, getPhoneLength(context))).commit();
	}

	/** 读出第 index 条通话记录加到 list */
	public static void readPhoneRecord(int index, List<PhoneRecord> list, Context context) {
		SharedPreferences preferences = getPreferences(context);
		// Skips indexes with no phone key, so gaps left by savePhoneRecord add no blank record.
		if (!preferences.contains("phone" + index)) {
			return;
		}
		PhoneRecord record = new PhoneRecord();
		record.setRecordName(preferences.getString("name" + index, ""));
		record.setRecordPhone(preferences.getString("phone" + index, ""));
		record.setBillStart(preferences.getString("billStart" + index, ""));
		list.add(record);
	}

	public static String getPhoneUrl(Context context) {
		return getPreferences(context).getString("phoneUrl", "");
	}

	public static void setPhoneUrl(Context context, String url) {
		getPreferences(context).edit().putString("phoneUrl", url).commit();
	}

	/** 记下已收到回拨服务器的应答 */
	public static void setNetFlag(Context context) {
		getPreferences(context).edit().putBoolean("netFlag", true).commit();
	}
}
