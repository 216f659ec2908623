/*
 * Shows the service menu: the layout from onCreateView gets an ADView added to its advertis
 * container, and nine entries all use this fragment as their click listener. onActivityCreated
 * reads the stored deviceNo and userId, then wires the views through initViews. onClick picks the
 * action by view id. The regulations entry opens ActivityPublicWeb with a query URL from getURL.
 * The other eight entries show the same "coming soon, under construction" alert.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.activity.ActivityPublicWeb;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.SecurityUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.ADView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务
 */
public class FragmentService extends AbstractFragment implements
		View.OnClickListener {

	/**
	 * Filled from the preference store each time onActivityCreated runs.
	 */
	private String userId;

	private String deviceNo;

	private final String TAG = "FragmentService";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_service, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read after super.onActivityCreated and before initViews, so both values are set by the
		// time any click can happen.
		deviceNo = UtilPreference.getStringValue(mContext,
				"deviceNo");
		userId = UtilPreference.getStringValue(mContext,
				"userId");

		// The views are wired here, once the layout inflated in onCreateView exists; initViews
		// finds them through the inherited fragment field.
		this.initViews();
	}

	private void initViews() {

		// 广告
		LinearLayout ll_advertis = (LinearLayout) this.fragment
				.findViewById(R.id.advertis);
		// A new ADView is appended to the advertis container on every initViews run.
		ADView adView = new ADView(mContext);
		ll_advertis.addView(adView);

		// All nine entries share one listener, so a new entry needs both a registration here and a
		// case in onClick.
		this.fragment.findViewById(R.id.tv_regulations).setOnClickListener(
				this);
		this.fragment.findViewById(R.id.tv_annual_inspection).setOnClickListener(
				this);
		this.fragment.findViewById(R.id.tv_rescue).setOnClickListener(
				this);
		this.fragment.findViewById(R.id.tv_4s).setOnClickListener(this);
		this.fragment.findViewById(R.id.tv_gas_station).setOnClickListener(
				this);
		this.fragment.findViewById(R.id.tv_parking).setOnClickListener(this);
		this.fragment.findViewById(R.id.tv_car_management).setOnClickListener(
				this);
		this.fragment.findViewById(R.id.tv_traffic_police).setOnClickListener(
				this);
		this.fragment.findViewById(R.id.tv_testing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only tv_regulations navigates; every other registered id shows the same alert.
		switch (v.getId()) {
		case R.id.tv_regulations:// 违章查询
			// getURL runs on every click, so the page always gets the current stored userName.
			startActivity(new Intent(mContext, ActivityPublicWeb.class)
			.putExtra("url", getURL())
			.putExtra("title", "违章查询"));
			break;
		case R.id.tv_annual_inspection:// 年检办理
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_rescue:// 救援
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_4s:// 4S店预约
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_gas_station:// 加气站
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_parking:// 停车场
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_car_management:// 车险管理
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_traffic_police:// 交警
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;
		case R.id.tv_testing:// 检测路上
			AlertUtils.alert("敬请期待", "服务建设中...", mContext, null);
			break;

		// Ids not registered in initViews reach this branch and do nothing.
		default:
			break;
		}
	}

	/**
	 * 违章查询页面地址
	 * user_id 用户名（不加密）
	 * user_from 来源标识（不加密）
	 * token 用户名 + 来源标识 加密后再 URL 编码
	 */
	private String getURL(){
		// The stored userName is sent twice: as plain user_id and inside the encrypted token.
		String userPhone = UtilPreference.getStringValue(mContext, "userName");
		String user_app = "YOUR_APP_ID" ;
		// The plaintext is the user name followed directly by the source id, with no separator.
		String token = SecurityUtil.encrypt(userPhone+user_app,"YOUR_AES_KEY_16B");
		try {
			// Only the token is URL-encoded; user_id and user_from go into the query unencoded.
			token = URLEncoder.encode(token,"UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "http://wap.cx580.com/illegal?user_id="+userPhone+"&user_from="+user_app+"&token="+token;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lifecycle calls are logged under TAG to help trace fragment state.
		Log.d(TAG, "onDestroy()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}
}
