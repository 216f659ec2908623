/*
 * Passes the title 保养记录 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 保养记录
 */
public class ActivityBillList extends ActivityPlain {

	public ActivityBillList() {
		super("保养记录");
	}
}
