/*
 * Passes the title 车况扫描 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 车况扫描
 */
public class ActivityCarCondition extends ActivityPlain {
	public ActivityCarCondition() {
		super("车况扫描");
	}
}
