/*
 * Screen titled 新用户注册 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 新用户注册
 */
public class ActivityRegister2 extends ActivityPlain {
	public ActivityRegister2() {
		super("新用户注册");
	}
}
