/*
 * Passes the title 用户中心 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 用户中心
 */
public class ActivityAlarms extends ActivityPlain {

	public ActivityAlarms() {
		super("用户中心");
	}
}
