/*
 * Shows one centred popup with a name, phone number and optional picture while a callback call is
 * awaited. The popup, its timeout task and requestFlag are static, so a new show first closes the
 * old popup. The popup closes from its close button, or when a shared daemon Timer fires after
 * STOP_DELAY; the timer posts to the main thread before it touches the view.
 */
package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.carplus.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 回拨等待来电的弹出框
 */
public class PhonePopUtils {
	/** 弹出框显示多久后自动关闭 */
	private static final long STOP_DELAY = 30 * 1000;
	public static PopupWindow pop;
	public static TimerTask mStopTask;
	/** 回拨请求已发出 */
	public static boolean requestFlag = false;
	private static Timer timer = new Timer(true);
	private static Handler handler = new Handler(Looper.getMainLooper());

	public void showPopWindow(Activity activity, View parent, String name, String phone, String url) {
		// Also cancels the old popup's timeout, so that timeout cannot close this new popup.
		closePopWindow();
		requestFlag = true;
		View view = activity.getLayoutInflater().inflate(R.layout.phone_pop, null);
		((TextView) view.findViewById(R.id.popName)).setText(name);
		((TextView) view.findViewById(R.id.popPhone)).setText(phone);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.popImg));
		}
		view.findViewById(R.id.popClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// Built anew on each show, since a cancelled TimerTask cannot be scheduled again.
		mStopTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the timeout clears requestFlag; the close button leaves it set.
						requestFlag = false;
						closePopWindow();
					}
				});
			}
		};
		timer.schedule(mStopTask, STOP_DELAY);
	}

	public static void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		if (mStopTask != null) {
			mStopTask.cancel();
		}
	}
}
