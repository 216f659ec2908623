/*
 * Posts a system notification for three push tip types. The title depends on the type and the text
 * comes from a text message body. getInstance keeps one instance bound to the application context.
 * Each notification takes the next id from a per-instance counter, so earlier ones are not
 * replaced.
 */
package cn.velnorex.mobile.chat.listener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 系统通知栏消息(appWarn 报警, maintainTips 保养提醒, normalTips 普通通知)
 */
public class NotifierListener {
	private static final String CHANNEL_ID = "carplus_tips";
	private static NotifierListener instance;

	private final Context context;
	private int notifyId;

	private NotifierListener(Context context) {
		this.context = context;
	}

	public static synchronized NotifierListener getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Comparing application contexts normally keeps one instance per process. A new instance
		// restarts notifyId at zero.
		if (instance == null || instance.context != app) {
			instance = new NotifierListener(app);
		}
		return instance;
	}

	/** 通知栏类型的消息显示在系统通知栏 */
	public void onNotifierManager(EMMessage message, String tipType) {
		String title;
		if ("appWarn".equals(tipType)) {
			title = "报警消息";
		} else if ("maintainTips".equals(tipType)) {
			title = "保养提醒";
		} else if ("normalTips".equals(tipType)) {
			title = "通知";
		} else {
			// Any other tip type, including null, posts nothing.
			return;
		}
		String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are needed from Android O on, and creating the same channel again on each
			// call is allowed.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true);
		manager.notify(++notifyId, builder.build());
	}
}
