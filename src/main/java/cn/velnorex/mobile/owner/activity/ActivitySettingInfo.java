/*
 * Screen titled 推送设置 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 推送设置
 */
public class ActivitySettingInfo extends ActivityPlain {

	public ActivitySettingInfo() {
		super("推送设置");
	}
}
