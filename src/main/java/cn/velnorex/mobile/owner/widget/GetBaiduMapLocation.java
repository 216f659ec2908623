/*
 * Starts Baidu phone location on demand and passes each result to the caller, first as an address
 * and then as latitude and longitude. The listener is registered at construction, but results only
 * arrive between start and onDestory.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 获取手机当前位置
 */
public class GetBaiduMapLocation {
	private final LocationClient locationClient;

	public interface BaiduLocation {
		void BaiduLatLon(double lat, double lon);

		void BaiduAddress(String address);
	}

	public GetBaiduMapLocation(Context context, final BaiduLocation baiduLocation) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null results are skipped without calling either callback.
				if (location == null) {
					return;
				}
				baiduLocation.BaiduAddress(location.getAddrStr());
				baiduLocation.BaiduLatLon(location.getLatitude(), location.getLongitude());
			}
		});
	}

	public void start() {
		locationClient.start();
	}

	public void onDestory() {
		locationClient.stop();
	}
}
