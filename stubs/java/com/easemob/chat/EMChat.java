// Stand-in for the Easemob chat SDK (not served): the SDK's entry point, in memory.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 应用界面已就绪，之后收到的消息可以交给界面 */
	public void setAppInited() {
		appInited = true;
	}
}
