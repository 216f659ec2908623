/*
 * Checks phone numbers against fixed patterns. A mobile number is 11 digits starting with 1 and
 * then 3–9, e.g. 13912345678. A landline such as 010-12345678 may have a hyphen or not.
 */
package cn.velnorex.mobile.owner.util;

import java.util.regex.Pattern;

/**
 * 电话号码校验
 */
public class RegularExpressionTools {
	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固定电话：区号（0 开头 3～4 位）加 7～8 位号码，中间可有“-” */
	private static final Pattern TEL = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

	public static boolean isMobile(String phone) {
		return MOBILE.matcher(phone).matches();
	}

	public static boolean isRightPhoen(String phone) {
		return TEL.matcher(phone).matches();
	}
}
