/*
 * Passes the title 商家订单 to ActivityPlain's constructor and adds no other behaviour.
 */
package cn.velnorex.mobile.carservice.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/** 商家订单 */
public class ActivityBusinessOrder extends ActivityPlain {
	public ActivityBusinessOrder() {
		super("商家订单");
	}
}
