/*
 * Serializable place from a search suggestion, so it can be passed whole in an intent extra.
 * Address, district, city and coordinates are all strings, so lat and lon must be parsed before
 * use on a map, and any field may be null until it is set.
 */
package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 搜索建议的一个地点
 */
public class SuggestionSearchVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String district;
	private String city;
	private String lat;
	private String lon;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
