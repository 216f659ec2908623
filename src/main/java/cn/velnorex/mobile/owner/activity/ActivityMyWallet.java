/*
 * Acts as a menu for the wallet: onCreate inflates the layout, registers the activity with
 * MyActivityManager, sets the header title and the back button, then initView makes this activity
 * the click listener for three rows. onClick maps each row id to one screen and starts it through
 * mContext, so this activity stays on the back stack beneath the opened screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

/**
 * 我的钱包
 */
public class ActivityMyWallet extends Container implements OnClickListener {
	private final String TAG = "ActivityMyWallet";
	private Context mContext;// 上下文对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_my_wallet);
		MyActivityManager.getInstance().addActivity(this);

		TextView tvTitleName = (TextView) findViewById(R.id.tv_header);
		tvTitleName.setText("我的钱包");
		Button btnBack = (Button) findViewById(R.id.backBtn);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// This is called after setContentView so that the three row views exist when initView
		// looks them up.
		initView();

	}

	/** 初始化控件 */
	private void initView() {
		findViewById(R.id.rl_wealth).setOnClickListener(this);// 财富
		findViewById(R.id.rl_integration).setOnClickListener(this);// 积分
		findViewById(R.id.rl_bankcard).setOnClickListener(this);// 银行卡
	}

	@Override
	public void onClick(View v) {

		// Each case opens its screen with a plain Intent that carries no extras, and an unknown id
		// does nothing.
		switch (v.getId()) {
		case R.id.rl_wealth:// 财富
			mContext.startActivity(new Intent(mContext, ActivityMyWealth.class));
			break;
		case R.id.rl_integration:// 积分
			mContext.startActivity(new Intent(mContext, ActivityMyIntegration.class));
			break;
		case R.id.rl_bankcard:// 银行卡
			mContext.startActivity(new Intent(mContext, ActivityMyBankCardList.class));
			break;

		default:
			break;
		}

	}
}
