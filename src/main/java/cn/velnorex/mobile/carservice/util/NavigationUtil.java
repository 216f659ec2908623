/*
 * Hands a destination to any installed map app through a geo: URI, and shows a toast when no app
 * can take it. getInstance caches one instance per activity and replaces it when a different
 * activity asks. onDestroy drops the cache and the activity reference.
 */
package cn.velnorex.mobile.carservice.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 导航：把目的地交给手机上的地图应用(geo: 地址)
 */
public class NavigationUtil {
	private static NavigationUtil instance;
	private Activity activity;

	private NavigationUtil(Activity activity) {
		this.activity = activity;
	}

	public static NavigationUtil getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new NavigationUtil(activity);
		}
		return instance;
	}

	/**
	 * 导航到目的地
	 * 
	 * @param startLat 起点(为 null 时从当前位置出发，地图以起点为中心)
	 */
	public void navigate(String startLat, String startLon, String startAddr, String lat, String lon, String addr) {
		// A start of 30.1/120.2 centers the map there. If either start coordinate is null, the
		// destination, e.g. 31.2,121.5, becomes the center.
		String center = startLat == null || startLon == null ? lat + "," + lon : startLat + "," + startLon;
		String target = lat + "," + lon + (StringUtil.isBlank(addr) ? "" : "(" + addr + ")");
		// Uri.encode escapes the comma and parentheses in a label like 31.2,121.5(addr), so it
		// stays a single q value.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + center + "?q=" + Uri.encode(target)));
		if (!StringUtil.isBlank(startAddr)) {
			intent.putExtra("startAddr", startAddr);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
		}
	}

	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		activity = null;
	}
}
