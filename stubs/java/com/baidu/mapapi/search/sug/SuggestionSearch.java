// Stand-in for the Baidu search SDK (not served): suggestions are the places Android's Geocoder finds for city + keyword.
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.search.core.GeoDevice;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed || option == null || option.keyword == null) {
			return false;
		}
		String name = (option.city == null ? "" : option.city) + option.keyword;
		GeoDevice.fromName(name, 10, new GeoDevice.AddressCallback() {
			@Override
			public void onAddresses(List<Address> addresses) {
				if (destroyed || listener == null) {
					return;
				}
				List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
				for (Address a : addresses) {
					SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
					info.key = a.getFeatureName() != null ? a.getFeatureName()
							: a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
					info.city = a.getLocality();
					info.district = a.getSubLocality();
					list.add(info);
				}
				listener.onGetSuggestionResult(new SuggestionResult(list.isEmpty() ? null : list));
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
