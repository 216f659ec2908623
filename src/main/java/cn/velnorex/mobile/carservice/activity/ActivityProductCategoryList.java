/*
 * Passes the title 产品列表 to ActivityPlain. ViewProductImg starts this screen with title and
 * productType extras.
 */
package cn.velnorex.mobile.carservice.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/** 产品列表 */
public class ActivityProductCategoryList extends ActivityPlain {
	public ActivityProductCategoryList() {
		super("产品列表");
	}
}
