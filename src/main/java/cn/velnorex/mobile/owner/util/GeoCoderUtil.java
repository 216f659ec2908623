/*
 * Keeps one Baidu GeoCoder per application context behind a synchronized singleton and forwards
 * its results to a single settable listener. A failed geocode, with no result or no location,
 * shows a toast and never reaches the listener. Reverse-geocode results are forwarded as they
 * come, failures included. onDestroy destroys the GeoCoder and clears the singleton, so the next
 * getInstance builds a fresh one.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地理编码：按城市和地址查坐标，结果交给 OnGeoCodeResultListener
 */
public class GeoCoderUtil {
	private static GeoCoderUtil instance;

	private Context context;
	private GeoCoder mSearch;
	private OnGeoCodeResultListener listener;

	public interface OnGeoCodeResultListener {
		void onGeoCodeResult(GeoCodeResult result);

		void onReverseGeoCodeResult(ReverseGeoCodeResult result);
	}

	private GeoCoderUtil(Context context) {
		// The application context keeps the static instance from holding an activity, and it is
		// the value getInstance compares.
		this.context = context.getApplicationContext();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.getLocation() == null) {
					Toast.makeText(GeoCoderUtil.this.context, "抱歉，未能找到该地址", Toast.LENGTH_SHORT).show();
					return;
				}
				// The listener is null if none was set or after onDestroy; results are then
				// dropped.
				if (listener != null) {
					listener.onGeoCodeResult(result);
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (listener != null) {
					listener.onReverseGeoCodeResult(result);
				}
			}
		});
	}

	public static synchronized GeoCoderUtil getInstance(Context context) {
		// Identity comparison: an instance built from a different application context is replaced.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GeoCoderUtil(context);
		}
		return instance;
	}

	public void setGeoCodeResulListener(OnGeoCodeResultListener listener) {
		// Only one listener is kept; setting another replaces it for every user of the shared
		// instance.
		this.listener = listener;
	}

	public void getGeoCoderResult(String city, String address) {
		// Asynchronous: the outcome arrives later through onGetGeoCodeResult.
		mSearch.geocode(new GeoCodeOption().city(city).address(address));
	}

	/**
	 * 释放地理编码
	 */
	public void onDestroy() {
		mSearch.destroy();
		listener = null;
		// Clears the singleton only if it still points here, so destroying an older instance does
		// not drop a newer one.
		synchronized (GeoCoderUtil.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
