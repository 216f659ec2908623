/*
 * Sets up the shared ImageLoader with default settings and starts the chat SDK once per process,
 * before any activity is created.
 */
package cn.velnorex.mobile.owner;

import android.app.Application;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动时先于所有界面初始化图片加载和聊天
 */
public class CarApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EMChat.getInstance().init(this);
	}
}
