/*
 * Passes the title 安装 to ActivityPlain and adds nothing else.
 */
package cn.velnorex.mobile.install.activity;

import cn.velnorex.mobile.owner.activity.ActivityPlain;

/**
 * 安装人员（typeId 6）登录后的主界面
 */
public class ActivityMain extends ActivityPlain {
	public ActivityMain() {
		super("安装");
	}
}
