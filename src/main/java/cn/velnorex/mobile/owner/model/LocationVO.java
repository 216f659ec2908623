/*
 * Carries the city from one location fix; LocationUtil fills it, and the city may be null or
 * blank.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 手机定位结果
 */
public class LocationVO {
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
