/*
 * Shows the points screen: onCreate inflates the layout, registers the activity with
 * MyActivityManager, titles the header and wires the back button to onBackPressed, then initView
 * routes clicks on the two rows to onClick. Each row answers with the same coming-soon alert built
 * with mContext.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;

/**
 * 我的积分
 */
public class ActivityMyIntegration extends Container implements OnClickListener {
	private final String TAG = "ActivityMyIntegration";
	private Context mContext;// 上下文对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_my_integration);
		MyActivityManager.getInstance().addActivity(this);

		TextView tvTitleName = (TextView) findViewById(R.id.tv_header);
		tvTitleName.setText("积分");
		Button btnBack = (Button) findViewById(R.id.backBtn);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// initView has to run after setContentView, because findViewById finds the rows only once
		// the layout is inflated.
		initView();

	}

	/** 初始化控件 */
	private void initView() {
		findViewById(R.id.rl_drive_integration).setOnClickListener(this);
		findViewById(R.id.rl_insurance_return_integration).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Only the two rows registered in initView reach this listener, since the back button has
		// its own anonymous listener. Any other id falls to default and is ignored.
		switch (v.getId()) {
		case R.id.rl_drive_integration:// 驾驶积分
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.rl_insurance_return_integration:// 保险返利积分
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;

		default:
			break;
		}

	}
}
