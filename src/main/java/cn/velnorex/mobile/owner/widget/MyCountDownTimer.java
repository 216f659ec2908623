/*
 * Counts down on a view, keeping it disabled while ticking and enabling it again at the end.
 */
package cn.velnorex.mobile.owner.widget;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复
 */
public class MyCountDownTimer extends CountDownTimer {
	private View view;
	private CharSequence text;

	public MyCountDownTimer(long millisInFuture, long countDownInterval, View view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		if (view instanceof TextView) {
			// The original label is saved once, so each tick appends to it rather than to the
			// previous tick. For example, 59500 ms left shows "Send(59s)", because the division by
			// 1000 is integer division.
			text = ((TextView) view).getText();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		if (view instanceof TextView) {
			((TextView) view).setText(text + "(" + millisUntilFinished / 1000 + "s)");
		}
	}

	@Override
	public void onFinish() {
		view.setEnabled(true);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}
}
