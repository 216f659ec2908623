/*
 * Builds a car's status from one JSON object, which FragmentHomePage takes from the "body" of the
 * status response. Text fields go through text(), so a missing key or JSON null becomes Java null
 * instead of "" or "null", which lets callers test for null and show "--". Numeric fields fall
 * back to 0 when missing or not numeric, so a missing position reads as 0,0.
 */
package cn.velnorex.mobile.owner.model;

import org.json.JSONObject;

/**
 * 车辆状态（位置、速度、里程、周边路况）
 */
public class DevicestatusVO {
	private String chepai;// 车牌
	private String cflag;// "1" 当前选中车辆
	private double lat;
	private double lon;
	private int speed;// km/h
	private int azimuth;// 行驶方向，正北为0，顺时针
	private String mile;// 总里程 km
	private String status;// 启动、熄火
	private String tele;// 客服电话
	private String iconurl;// 车标
	private String obdtime;// 状态时间
	private String road;// 周边路况，JSON 数组

	public DevicestatusVO(JSONObject json) {
		chepai = text(json, "chepai");
		cflag = text(json, "cflag");
		// optDouble also accepts numeric strings such as "22.5"; anything else gives 0.0.
		lat = json.optDouble("lat", 0.0);
		lon = json.optDouble("lon", 0.0);
		// optInt truncates a fractional value, so 42.8 becomes 42.
		speed = json.optInt("speed", 0);
		azimuth = json.optInt("azimuth", 0);
		mile = text(json, "mile");
		status = text(json, "status");
		tele = text(json, "tele");
		iconurl = text(json, "iconurl");
		obdtime = text(json, "obdtime");
		road = text(json, "road");
	}

	/** 缺少或为 null 的字段取 null */
	private static String text(JSONObject json, String key) {
		// isNull is true for a missing key as well as JSON null; otherwise optString turns numbers
		// into text, for example a mileage of 123.5 becomes "123.5".
		return json.isNull(key) ? null : json.optString(key);
	}

	public String getChepai() {
		return chepai;
	}

	public String getCflag() {
		return cflag;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getSpeed() {
		return speed;
	}

	public int getAzimuth() {
		return azimuth;
	}

	public String getMile() {
		return mile;
	}

	public String getStatus() {
		return status;
	}

	public String getTele() {
		return tele;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getObdtime() {
		return obdtime;
	}

	public String getRoad() {
		return road;
	}
}
