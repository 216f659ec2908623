/*
 * Service that refuses binding, since onBind returns null. getIntent names it by ConfigApp.PACKAGE
 * and class name, so it can be started or stopped with that intent.
 */
package cn.velnorex.mobile.owner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.velnorex.mobile.owner.config.ConfigApp;

/**
 * 推送服务
 */
public class PushService extends Service {

	public static Intent getIntent() {
		return new Intent().setClassName(ConfigApp.PACKAGE, PushService.class.getName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
