// Stand-in for the Baidu location and search SDK (not served): the device behind it, Android's LocationManager and Geocoder.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class GeoDevice {
	public interface AddressCallback {
		void onAddresses(List<Address> addresses);
	}

	private static Context appContext;
	private static Geocoder geocoder;

	private GeoDevice() {
	}

	/** The running application (the SDK's calls take no Context). */
	public static Context context() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application", e);
		}
	}

	/** The one Geocoder of the running application. */
	public static synchronized Geocoder geocoder() {
		Context c = context();
		if (geocoder == null || appContext != c) {
			appContext = c;
			geocoder = new Geocoder(c);
		}
		return geocoder;
	}

	/** Last known fix of the GPS provider, else of the network provider; null when there is none. */
	public static Location lastLocation(Context ctx) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return l != null ? l : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) { // no permission, no provider
			return null;
		}
	}

	public static Address fromLocation(double lat, double lon) {
		try {
			List<Address> list = geocoder().getFromLocation(lat, lon, 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/** Looks a name up and answers on the main thread (an empty list when nothing is found). */
	public static void fromName(String name, int max, final AddressCallback callback) {
		final List<Address> found = new ArrayList<Address>();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				geocoder().getFromLocationName(name, max, new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						found.addAll(addresses);
					}

					@Override
					public void onError(String message) {
					}
				});
			} else {
				List<Address> list = geocoder().getFromLocationName(name, max);
				if (list != null) {
					found.addAll(list);
				}
			}
		} catch (Exception e) {
			// nothing found
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onAddresses(found);
			}
		});
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
