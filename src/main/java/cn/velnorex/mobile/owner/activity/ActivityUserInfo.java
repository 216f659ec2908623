/*
 * Screen titled 我的详情 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 我的详情
 */
public class ActivityUserInfo extends ActivityPlain {

	public ActivityUserInfo() {
		super("我的详情");
	}
}
