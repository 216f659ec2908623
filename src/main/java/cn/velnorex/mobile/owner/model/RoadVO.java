/*
 * One surrounding-traffic point with every value kept as a string, so callers parse lat, lon and
 * azimuth themselves and compare flag as text.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 周边路况点
 */
public class RoadVO {
	private String lat;
	private String lon;
	private String azimuth;// 方向，-1 无方向
	private String flag;// 1 闪灯

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(String azimuth) {
		this.azimuth = azimuth;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
