/*
 * Shows a bank-card menu screen with three rows, each of which opens the same coming-soon alert.
 * The back button is its only other action.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;

public class ActivityMyBankCardList extends Container implements View.OnClickListener {
	private final String TAG = "ActivityMyBankCardList";

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_my_bankcard_list);

		// Registered with the same shared activity manager that the settings screen uses.
		MyActivityManager.getInstance().addActivity(this);

		TextView title = (TextView) findViewById(R.id.tv_header);
		title.setText("我的银行卡");
		Button btnBack = (Button) this.findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		initView();
	}
	
	private void initView(){
		findViewById(R.id.rl_wealth).setOnClickListener(this);
		findViewById(R.id.rl_integration).setOnClickListener(this);
		findViewById(R.id.rl_bankcard).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wealth:
			// All three cases pass null as the dialog listener and behave identically.
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.rl_integration:
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.rl_bankcard:
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		}
	}
}
