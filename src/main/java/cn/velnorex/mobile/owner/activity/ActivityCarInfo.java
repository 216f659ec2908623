/*
 * Screen titled 车辆设置 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 车辆设置
 */
public class ActivityCarInfo extends ActivityPlain {
	public ActivityCarInfo() {
		super("车辆设置");
	}
}
