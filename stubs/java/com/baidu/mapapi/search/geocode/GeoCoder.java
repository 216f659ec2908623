// Stand-in for the Baidu search SDK (not served): geocoding and reverse geocoding by Android's Geocoder,
// answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.GeoDevice;

import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null || option.address == null) {
			return false;
		}
		GeoDevice.fromName((option.city == null ? "" : option.city) + option.address, 1, new GeoDevice.AddressCallback() {
			@Override
			public void onAddresses(List<Address> found) {
				if (destroyed || listener == null) {
					return;
				}
				Address a = found.isEmpty() ? null : found.get(0);
				LatLng at = a == null || !a.hasLatitude() || !a.hasLongitude() ? null : new LatLng(a.getLatitude(), a.getLongitude());
				listener.onGetGeoCodeResult(new GeoCodeResult(at));
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final LatLng at = option.location;
		GeoDevice.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				// Android's Geocoder lookup blocks the main thread here, inside the posted task.
				// The Baidu SDK does its lookup in the background and only delivers the answer to
				// the listener.
				Address a = GeoDevice.fromLocation(at.latitude, at.longitude);
				String text = a == null || a.getMaxAddressLineIndex() < 0 ? null : a.getAddressLine(0);
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(text));
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
