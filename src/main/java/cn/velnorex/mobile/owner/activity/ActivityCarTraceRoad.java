package cn.velnorex.mobile.owner.activity;

/**
 * 路况侦查（flag 为 true 时是车辆所在位置 lat/lon/addr，否则是地图上点选的路况 road）
 */
public class ActivityCarTraceRoad extends ActivityPlain {
	public ActivityCarTraceRoad() {
		super("路况侦查");
	}
}
