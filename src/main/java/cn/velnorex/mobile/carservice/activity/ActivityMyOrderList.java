/*
 * Passes the title 我的订单 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.carservice.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/** 我的订单 */
public class ActivityMyOrderList extends ActivityPlain {
	public ActivityMyOrderList() {
		super("我的订单");
	}
}
