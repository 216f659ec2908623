/*
 * Passes the title 绑定设备 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 绑定设备
 */
public class ActivityBindDevice extends ActivityPlain {

	public ActivityBindDevice() {
		super("绑定设备");
	}
}
