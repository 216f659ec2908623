/*
 * Tracks activities in a process-wide list so they can all be finished together on exit or logout.
 * Callers add activities, and nothing here removes one until exit clears the list.
 */
package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.velnorex.mobile.owner.activity.ActivityLogin;

/**
 * 管理打开的界面
 */
public class MyActivityManager {
	private static MyActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Removing and then adding moves an activity that is already tracked to the end instead of
		// listing it twice.
		activities.remove(activity);
		activities.add(activity);
	}

	/** 关闭所有界面 */
	public void exit(Context context) {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		// The calling activity is finished too, even if it was never added.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** 注销：关闭所有界面并回到登录界面 */
	public void logout(Context context) {
		Intent intent = new Intent(context, ActivityLogin.class);
		// NEW_TASK lets a non-activity context start it; CLEAR_TOP clears any activities above an
		// existing login screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		// The login activity is started first, and only then are the tracked activities finished.
		exit(context);
	}

	/** 退到后台 */
	public void moveTaskToBack(Context context) {
		if (context instanceof Activity) {
			((Activity) context).moveTaskToBack(true);
		}
	}
}
