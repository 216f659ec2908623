/*
 * Screen titled 系统设置 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 系统设置
 */
public class ActivitySettings extends ActivityPlain {

	public ActivitySettings() {
		super("系统设置");
	}
}
