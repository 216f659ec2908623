// Stand-in for the Baidu location SDK (not served): one fix with the address found for it.
package com.baidu.location;

import android.location.Address;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String addrStr;

	public BDLocation() {
	}

	/** A fix at lat/lon; address may be null (its fields then stay null). */
	public BDLocation(double latitude, double longitude, Address address) {
		this.latitude = latitude;
		this.longitude = longitude;
		if (address != null) {
			province = address.getAdminArea();
			city = address.getLocality();
			addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
