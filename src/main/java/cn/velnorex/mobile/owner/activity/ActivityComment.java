/*
 * Screen titled 意见反馈 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 意见反馈
 */
public class ActivityComment extends ActivityPlain {

	public ActivityComment() {
		super("意见反馈");
	}
}
