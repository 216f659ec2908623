/*
 * Screen titled 隐私设置 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 隐私设置
 */
public class ActivitySettingPrivacy extends ActivityPlain {

	public ActivitySettingPrivacy() {
		super("隐私设置");
	}
}
