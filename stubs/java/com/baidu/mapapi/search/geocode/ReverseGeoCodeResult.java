// Stand-in for the Baidu search SDK (not served): the address found for a place (address null when none).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
	private final String address;

	public ReverseGeoCodeResult(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
