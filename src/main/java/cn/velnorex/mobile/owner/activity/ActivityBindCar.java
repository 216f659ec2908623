/*
 * Passes the title 绑定车辆 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 绑定车辆（登录后尚未绑定车辆时）
 */
public class ActivityBindCar extends ActivityPlain {
	public ActivityBindCar() {
		super("绑定车辆");
	}
}
