/*
 * Background service that registers a chat message listener when created and removes it when
 * destroyed. Each received message goes to MessageServiceListener on the main thread. START_STICKY
 * asks the system to recreate the service after it is killed, which registers the listener again.
 */
package cn.velnorex.mobile.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 接收聊天消息的后台服务：收到的每条消息交给全局消息监听
 */
public class MessageService extends Service {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 启动本服务的 Intent */
	public static Intent getIntent() {
		return new Intent().setClassName(ConfigApp.PACKAGE, MessageService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 收到消息前先加载联系人(好友列表)，群消息要用好友的昵称
		MainConstant.getInstance(this);
		EMChatManager.getInstance().setMessageListener(new EMChatManager.MessageListener() {
			@Override
			public void onMessage(final EMMessage message) {
				// Posting to the main-looper Handler runs message handling on the UI thread,
				// whichever thread delivered the message.
				handler.post(new Runnable() {
					@Override
					public void run() {
						MessageServiceListener.getInstance(getApplicationContext()).onMessageManager(message);
					}
				});
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		EMChatManager.getInstance().setMessageListener(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}
}
