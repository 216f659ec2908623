/*
 * Screen titled 其他设置 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 其他设置
 */
public class ActivitySettingOther extends ActivityPlain {

	public ActivitySettingOther() {
		super("其他设置");
	}
}
