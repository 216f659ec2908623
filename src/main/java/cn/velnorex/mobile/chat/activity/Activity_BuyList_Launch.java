/*
 * Passes the title 发布求购 to ActivityPlain and adds no behaviour of its own.
 */
package cn.velnorex.mobile.chat.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/** 发布求购 */
public class Activity_BuyList_Launch extends ActivityPlain {
	public Activity_BuyList_Launch() {
		super("发布求购");
	}
}
