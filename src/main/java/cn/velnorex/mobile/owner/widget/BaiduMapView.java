/*
 * Wraps a Baidu map for car and road markers, reverse geocoding, phone location and a car status
 * request. Callers call setBaiduMap and then initMap before the other methods: initMap creates the
 * geocoder and sets the context that the request uses. Markers added here are also kept in points
 * so the map can zoom to show them all, and removeAllMarks clears both. Once onDestory sets
 * destroyed, pending location, geocode and request results are dropped instead of reaching a
 * callback.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.RequestVirtualData;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 百度地图封装：车辆覆盖物、路况标记、地址解析及手机定位
 */
public class BaiduMapView {
	private static final String TAG = "BaiduMapView";

	/**
	 * 地图操作的回调
	 */
	public interface MapCallBack {
		/**
		 * Gets each location result while the client started by telephoneLocation runs.
		 */
		void telephoneLocation(BDLocation location);

		void address(BDLocation location) throws Exception;

		/**
		 * Gets the reverse geocoding results asked for by parsingTheAddress.
		 */
		void address(ReverseGeoCodeResult result) throws Exception;

		void carInfo(DevicestatusVO carStatus) throws Exception;

		/**
		 * Gets the whole parsed car list from requestAllCarLocation.
		 */
		void allCarInfo(List<DevicestatusVO> carStatus) throws Exception;

		void interestSearch(PoiResult poiResult, int typeCode) throws Exception;

		void suggestionSearch(SuggestionResult suggestionResult) throws Exception;

		void navigationStatus(Boolean status);
	}

	/**
	 * Set by initMap or telephoneLocation; the car request reads the user id through it.
	 */
	private Context mContext;
	private BaiduMap baiduMap;
	private GeoCoder geoCoder;
	/**
	 * The latest callback for reverse geocoding. Each parsingTheAddress call replaces it, so
	 * results of earlier requests go to the newest caller.
	 */
	private MapCallBack addressCallBack;
	/**
	 * Remembered so that setIsMode can repeat the last car request with the new mode.
	 */
	private MapCallBack carCallBack;
	private LocationClient locationClient;
	private int isMode = 0; // 0 GPS, 1 LBS
	private boolean destroyed = false;
	/**
	 * Mirrors the positions of markers added through this class, for showMarkerAndZoomToSpan.
	 */
	private final List<LatLng> points = new ArrayList<LatLng>(); // 地图上标记的点

	public void setBaiduMap(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/**
	 * 初始化：地址解析及默认缩放级别
	 */
	public void initMap(Context context) {
		mContext = context;
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Drops results that arrive after onDestory, with no callback set, or empty.
				if (destroyed || addressCallBack == null || result == null) {
					return;
				}
				try {
					addressCallBack.address(result);
				} catch (Exception e) {
					Log.e(TAG, "address() " + e.getMessage());
				}
			}
		});
	}

	/** 路况图开关 */
	public void setTraffic(boolean flag) {
		baiduMap.setTrafficEnabled(flag);
	}

	/** GPS(0)与LBS(1)定位方式切换，并重新获取车辆位置 */
	public void setIsMode(int isMode) {
		this.isMode = isMode;
		if (carCallBack != null) {
			requestAllCarLocation(carCallBack);
		}
	}

	/**
	 * 获取全部车辆的状态与位置，结果交给 callBack.allCarInfo
	 */
	public void requestAllCarLocation(final MapCallBack callBack) {
		carCallBack = callBack;
		RequestParams params = new RequestParams();
		params.put("userId", UtilPreference.getStringValue(mContext, "userId"));
		// Sent with the current mode, 0 or 1.
		params.put("isMode", isMode);
		HttpUtil.getVirtual(mContext, RequestVirtualData.VIRTUAL_ALL_CAR_STATUS, ConfigApp.HC_ALLCARMANAGER, params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						if (destroyed) {
							return;
						}
						try {
							// The reply must be a top-level JSON array. One bad element drops the
							// whole list, because the exception is caught outside the loop.
							JSONArray cars = new JSONArray(response);
							List<DevicestatusVO> list = new ArrayList<DevicestatusVO>();
							for (int i = 0; i < cars.length(); i++) {
								list.add(new DevicestatusVO(cars.getJSONObject(i)));
							}
							callBack.allCarInfo(list);
						} catch (Exception e) {
							Log.e(TAG, "requestAllCarLocation() " + e.getMessage());
						}
					}

					@Override
					public void failed(Throwable error) {
						Log.e(TAG, "requestAllCarLocation() failed: " + error);
					}
				});
	}

	/** 清除地图上的全部覆盖物 */
	public void removeAllMarks() {
		// Clears every overlay on the map, including any not added through this class, while
		// points only held those added here.
		baiduMap.clear();
		points.clear();
	}

	/** 在 latLng 处添加车辆图标 */
	public void addOverlayOptions(LatLng latLng, BitmapDescriptor icon) {
		baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(icon));
		points.add(latLng);
	}

	/** 添加路况标记，index 为其在路况列表中的序号 */
	public void setMarker(LatLng latLng, BitmapDescriptor icon, int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		// The index travels in the marker's extra info so the click listener can recover it.
		baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(icon).extraInfo(bundle));
		points.add(latLng);
	}

	/** 点击路况标记时，把其序号发给 handler */
	public void setMakerListener(final Handler handler) {
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle bundle = marker.getExtraInfo();
				// Markers without an index, such as car markers from addOverlayOptions, return
				// false so the map's default click handling still applies.
				if (bundle == null || !bundle.containsKey("index")) {
					return false;
				}
				// The index becomes the message's what field, e.g. a marker set with index 2 sends
				// what 2.
				handler.sendEmptyMessage(bundle.getInt("index"));
				return true;
			}
		});
	}

	/** 缩放地图使全部标记可见 */
	public void showMarkerAndZoomToSpan() {
		// With no markers, the map view is left unchanged.
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng p : points) {
			builder.include(p);
		}
		// Jumps without animation, unlike moveLatLng.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/** 地图移到 latLng */
	public void moveLatLng(LatLng latLng) {
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	/** 反向地址解析，结果交给 callBack.address(ReverseGeoCodeResult) */
	public void parsingTheAddress(LatLng latLng, MapCallBack callBack) {
		addressCallBack = callBack;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/** 手机定位，每次结果交给 callBack.telephoneLocation */
	public void telephoneLocation(Context context, final MapCallBack callBack) {
		mContext = context;
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null results, and any results after onDestory, are dropped.
				if (location != null && !destroyed) {
					callBack.telephoneLocation(location);
				}
			}
		});
		locationClient.start();
	}

	/** 释放定位、地址解析及地图引用 */
	public void onDestory() {
		// Set first so that results already in flight are dropped.
		destroyed = true;
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		addressCallBack = null;
		carCallBack = null;
		// The object cannot be reused afterwards, since map calls would hit a null baiduMap.
		baiduMap = null;
	}
}
