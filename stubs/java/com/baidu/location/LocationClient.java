// Stand-in for the Baidu location SDK (not served): each start() or requestLocation() reads the last known fix
// of Android's LocationManager, finds its address with the Geocoder and hands it to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;

import com.baidu.mapapi.search.core.GeoDevice;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one fix; answered on the main thread while the client is started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		GeoDevice.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				Location l = GeoDevice.lastLocation(context);
				BDLocation fix = l == null ? new BDLocation()
						: new BDLocation(l.getLatitude(), l.getLongitude(), GeoDevice.fromLocation(l.getLatitude(), l.getLongitude()));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}
}
