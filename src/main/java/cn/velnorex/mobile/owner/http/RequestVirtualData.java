/*
 * Serves canned responses from string resources in place of real requests. getVirtualData maps
 * each of twelve integer codes to one string and passes it synchronously to the listener's success
 * method. The failed method is never called. A code outside 1 to 12 produces no callback at all.
 */
package cn.velnorex.mobile.owner.http;

import android.content.Context;

import cn.velnorex.carplus.R;

public class RequestVirtualData {
	/**
	 * Codes run from 1 to 12; each one matches exactly one case in getVirtualData.
	 */
	public static final int VIRTUAL_NOTICE = 1;
	public static final int VIRTUAL_MONTH_REPORT = 2;
	public static final int VIRTUAL_DAY_REPORT = 3;
	public static final int VIRTUAL_EACH_REPORT = 4;
	public static final int VIRTUAL_REFUEL = 5;
	public static final int VIRTUAL_CAR_STATUS = 6;
	public static final int VIRTUAL_NOTICE_MILEAGE = 7;
	public static final int VIRTUAL_RESULT_TIP = 8;
	public static final int VIRTUAL_LOCK_STATUS = 9;
	public static final int VIRTUAL_COMMAND_TIP = 10;
	public static final int VIRTUAL_SCAN = 11;
	public static final int VIRTUAL_ALL_CAR_STATUS = 12;

	/**
	 * success runs on the caller's thread before this method returns, unlike a real network
	 * callback.
	 */
	public static void getVirtualData(Context context, int code, HttpUtil.RequestListener res) {
		String results;
		// There is no default case, so a listener given an unknown code waits with no response.
		switch (code) {
			case VIRTUAL_NOTICE:
				results = context.getString(R.string.notice);
				res.success(results);
				break;
			case VIRTUAL_MONTH_REPORT:
				results = context.getString(R.string.month_report);
				res.success(results);
				break;
			case VIRTUAL_DAY_REPORT:
				results = context.getString(R.string.day_report);
				res.success(results);
				break;
			case VIRTUAL_EACH_REPORT:
				results = context.getString(R.string.each_report);
				res.success(results);
				break;
			case VIRTUAL_REFUEL:
				results = context.getString(R.string.refuel);
				res.success(results);
				break;
			case VIRTUAL_CAR_STATUS:
				results = context.getString(R.string.car_status);
				res.success(results);
				break;
			case VIRTUAL_NOTICE_MILEAGE:
				results = context.getString(R.string.notice_mileage);
				res.success(results);
				break;
			case VIRTUAL_RESULT_TIP:
				// This code reads the buy_tip resource, whose name differs from the constant's.
				results = context.getString(R.string.buy_tip);
				res.success(results);
				break;
			case VIRTUAL_LOCK_STATUS:
				// The car_lock_status resource is the answer for lock-status queries.
				results = context.getString(R.string.car_lock_status);
				res.success(results);
				break;
			case VIRTUAL_COMMAND_TIP:
				results = context.getString(R.string.command_tip);
				res.success(results);
				break;
			case VIRTUAL_SCAN:
				results = context.getString(R.string.scan);
				res.success(results);
				break;
			case VIRTUAL_ALL_CAR_STATUS:
				results = context.getString(R.string.all_car_status);
				res.success(results);
				break;
		}
	}
}
