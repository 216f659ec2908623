/*
 * Screen titled 保养服务 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 保养服务
 */
public class ActivityNoticeService extends ActivityPlain {

	public ActivityNoticeService() {
		super("保养服务");
	}
}
