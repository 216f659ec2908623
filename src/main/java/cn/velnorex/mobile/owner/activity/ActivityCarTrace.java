/*
 * Screen titled 车辆轨迹 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 车辆轨迹
 */
public class ActivityCarTrace extends ActivityPlain {
	public ActivityCarTrace() {
		super("车辆轨迹");
	}
}
