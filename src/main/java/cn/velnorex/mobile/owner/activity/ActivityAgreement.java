/*
 * Shows the agreement string in the base layout's tv_content, after the base onCreate has run so
 * that view exists.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;

import cn.velnorex.carplus.R;

/**
 * 本软件协议
 */
public class ActivityAgreement extends ActivityPlain {
	public ActivityAgreement() {
		super("本软件协议");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView(R.id.tv_content).setText(R.string.agreement);
	}
}
