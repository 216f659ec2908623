/*
 * Base activity for owner screens. It gives typed findViewById shortcuts, centered toasts, one
 * reusable progress dialog and a loading/content switch. The logic sits in static helpers so that
 * AbstractFragment can run the same code with its own context and dialog.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 车主界面的基类
 */
public class Container extends Activity {
	/**
	 * Shared handler bound to the main looper; work posted from any thread runs on the UI thread.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Set in onCreate, so it is null before then.
	 */
	protected Context mContext;
	/**
	 * Created by the first showProgress and reused by later calls.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showErrorMsg(String msg) {
		showToast(this, msg);
	}

	public void showErrorMsg(int resId) {
		showErrorMsg(getString(resId));
	}

	public void showProgress(String msg) {
		// The first call creates the dialog; later calls only change its message and show it
		// again.
		progressDialog = showProgress(this, progressDialog, msg);
	}

	public void disShowProgress() {
		// Does nothing if the dialog was never created or is already hidden.
		disShowProgress(progressDialog);
	}

	public TextView textView(int id) {
		return (TextView) findViewById(id);
	}

	public EditText editText(int id) {
		return (EditText) findViewById(id);
	}

	public Button button(int id) {
		return (Button) findViewById(id);
	}

	public ImageView imageView(int id) {
		return (ImageView) findViewById(id);
	}

	/**
	 * 切换加载中、内容和加载失败
	 * 
	 * @param state 1 加载中，2 内容，3 加载失败
	 */
	public void viewSwitch(View loading, View content, int state) {
		switchView(loading, content, state);
	}

	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Centered instead of the default position near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static ProgressDialog showProgress(Context context, ProgressDialog dialog, String msg) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			// Cancelable, so the back key can close the dialog while the work goes on.
			dialog.setCancelable(true);
		}
		dialog.setMessage(msg);
		dialog.show();
		return dialog;
	}

	public static void disShowProgress(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void switchView(View loading, View content, int state) {
		// State 2 shows content and hides loading; every other value, 1, 3 or anything else, shows
		// loading and hides content.
		loading.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		content.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		if (loading instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) loading;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// Every direct TextView child of the loading view gets 加载失败 for state 3 and
				// 正在加载... otherwise, even when hidden for state 2; nested children are not
				// visited.
				if (child instanceof TextView) {
					((TextView) child).setText(state == 3 ? "加载失败" : "正在加载...");
				}
			}
		}
	}
}
