/*
 * Passes the title 客服 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.chat.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/** 客服 */
public class ActivityCustomer extends ActivityPlain {
	public ActivityCustomer() {
		super("客服");
	}
}
