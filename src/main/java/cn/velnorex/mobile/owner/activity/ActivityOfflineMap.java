/*
 * Screen titled 离线地图 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 离线地图
 */
public class ActivityOfflineMap extends ActivityPlain {

	public ActivityOfflineMap() {
		super("离线地图");
	}
}
