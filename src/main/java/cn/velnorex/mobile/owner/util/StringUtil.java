/*
 * Null-tolerant string helpers for blank checks, parsing with fallbacks, date formatting and
 * simple number patterns.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	public static boolean isBlank(String str) {
		// The literal text "null" also counts as blank, but " null " with spaces around it does
		// not.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static String valueOf(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	public static int getInt(String str) {
		try {
			// Null input, or non-integer input such as "12.5", is caught and gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float getFloat(String str) {
		return getFloat(str, 0f);
	}

	public static float getFloat(String str, float defValue) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static String getDate(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** 今天加上 offset 天的日期 */
	public static String getDateByNow(int offset, String format) {
		Calendar calendar = Calendar.getInstance();
		// Calendar rolls across months, so offset -1 on the first of a month gives the last day of
		// the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return getDate(calendar.getTime(), format);
	}

	/** 手机唯一标识 */
	public static String getPhoneUnique(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isCellPhone(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isNumeric(String str) {
		// The empty string fails, because the pattern needs at least one digit.
		return str != null && str.matches("^\\d+$");
	}
}
