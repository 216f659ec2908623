/*
 * Passes the title 购物车 to ActivityPlain's constructor and adds nothing else.
 */
package cn.velnorex.mobile.carservice.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/** 购物车 */
public class ActivityShoppingCartList extends ActivityPlain {
	public ActivityShoppingCartList() {
		super("购物车");
	}
}
