/*
 * Wraps a Baidu LocationClient in a per-application singleton. startLocation creates and registers
 * the client on first use, then starts it, or asks for a new fix if it is already running. Each
 * fix saves a non-blank city under "locationCity", stops the client unless continuous mode was
 * requested, and hands the result to the listener. onStop stops the client and drops the listener,
 * so later fixes are not delivered.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;

import cn.velnorex.mobile.owner.model.LocationVO;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 手机定位：定位到的城市保存为 "locationCity"，结果交给 OnLocationListener
 */
public class LocationUtil {
	private static LocationUtil instance;

	private Context context;
	private LocationClient client;
	private OnLocationListener listener;
	/**
	 * Read in the callback on each fix, so a later startLocation call changes whether the running
	 * client stops after its next fix.
	 */
	private boolean isContinue;

	public interface OnLocationListener {
		void onLocationResult(LocationVO locationResult);
	}

	protected LocationUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LocationUtil getInstance(Context context) {
		// Compared by identity with the application context; a different one replaces the
		// instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	public void setLocationListener(OnLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始定位
	 * 
	 * @param isContinue false：得到一次结果后停止定位
	 */
	public void startLocation(boolean isContinue) {
		this.isContinue = isContinue;
		if (client == null) {
			client = new LocationClient(context);
			client.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					LocationVO vo = new LocationVO();
					vo.setCity(location.getCity());
					// A blank city leaves the previously saved value in place.
					if (!StringUtil.isBlank(vo.getCity())) {
						UtilPreference.saveString(context, "locationCity", vo.getCity());
					}
					if (!LocationUtil.this.isContinue) {
						client.stop();
					}
					if (listener != null) {
						listener.onLocationResult(vo);
					}
				}
			});
		}
		// If the client is already running, requestLocation asks for another fix instead of
		// restarting it.
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
		}
	}

	/**
	 * 停止定位，不再回调
	 */
	public void onStop() {
		if (client != null) {
			client.stop();
		}
		// The client is kept, so the next startLocation reuses it, and a new listener must be set
		// to get results.
		listener = null;
	}
}
