/*
 * Screen titled 帮助 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 帮助
 */
public class ActivitySettingHelp extends ActivityPlain {

	public ActivitySettingHelp() {
		super("帮助");
	}
}
