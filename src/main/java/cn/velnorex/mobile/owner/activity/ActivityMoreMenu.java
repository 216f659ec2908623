/*
 * Shows the settings menu and wires each row to its screen or action. It reveals the
 * device-purchase and device-binding rows when the stored isBandObd flag is "0". At creation it
 * asks the server whether this phone is bound to the user. That reply sets isBindPhone and may
 * reveal the privacy row. onClick then reads isBindPhone to choose between a bind-phone
 * confirmation and the privacy settings screen, and a successful bind request flips it to "1". The
 * user and customer ids come from preferences written at login.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreMenu extends Container implements View.OnClickListener {
	private final String TAG = "ActivityMoreMenu";

	/**
	 * Read from preferences in onCreate. userId goes to the bind-status query and custId to the
	 * bind request.
	 */
	String userId;
	String custId;
	/**
	 * Null until the bind-status reply arrives. "0" means this phone is not bound and makes the
	 * privacy row open the bind dialog; doRequest sets it to "1" after a successful bind.
	 */
	String isBindPhone;
	private RelativeLayout rl_setting_privacy;
	private RelativeLayout rl_bind_device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_more_menu);
		
		// Registers this screen with the shared activity manager, the same object the logout and
		// exit rows call.
		MyActivityManager.getInstance().addActivity(this);

		TextView title = (TextView) findViewById(R.id.tv_header);
		title.setText("设置");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		userId = UtilPreference.getStringValue(mContext, "userId");
		custId = UtilPreference.getStringValue(mContext, "custId");
		
		initView();
		// initView runs first so the privacy row field used by the reply is already assigned.
		isBindThisPhone();
	}

	private void initView() {
		findViewById(R.id.rl_system_setting).setOnClickListener(this);
		findViewById(R.id.rl_reserve).setOnClickListener(this);
		findViewById(R.id.rl_user_center).setOnClickListener(this);
		RelativeLayout deviceidBuy = (RelativeLayout) findViewById(R.id.rl_deviceidbuy);
		ImageView lineVIew = (ImageView) findViewById(R.id.deviceidbuy_line);
		deviceidBuy.setOnClickListener(this);
		// The buy row and its divider are made visible only for a stored flag of "0". A null or
		// other value leaves the layout's own visibility.
		String isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
		if(isBandObd != null && isBandObd.equals("0")){
			lineVIew.setVisibility(View.VISIBLE);
			deviceidBuy.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.rl_logout).setOnClickListener(this);
		findViewById(R.id.rl_exit).setOnClickListener(this);
		
		findViewById(R.id.rl_setting_help).setOnClickListener(this);
		findViewById(R.id.rl_setting_comment).setOnClickListener(this);
		// Re-reads the same preference for the bind-device row and its icon, which follow the same
		// "0" rule.
		isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
		rl_bind_device = (RelativeLayout) findViewById(R.id.rl_bind_device);
		if(isBandObd != null && isBandObd.equals("0")){
			rl_bind_device.setVisibility(View.VISIBLE);
			findViewById(R.id.iv_bind_device).setVisibility(View.VISIBLE);
		}
		rl_bind_device.setOnClickListener(this);
		rl_setting_privacy = (RelativeLayout) findViewById(R.id.rl_setting_privacy);
		rl_setting_privacy.setOnClickListener(this);
		
		RelativeLayout rl_setting_info = (RelativeLayout) findViewById(R.id.rl_setting_info);
		rl_setting_info.setOnClickListener(this);
		
		RelativeLayout rl_setting_other = (RelativeLayout) findViewById(R.id.rl_setting_other);
		rl_setting_other.setOnClickListener(this);
	}
	
	private void isBindThisPhone(){
		showProgress("正在加载数据，请稍后...");
		String requestUrl = "https://app.carservice.example/appIsBandPhone.do";
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// The reply's isBindPhone refers to this phone identifier, sent alongside userId.
		String phoneFlag = StringUtil.getPhoneUnique(mContext);
		params.add("phoneFlag" , phoneFlag);
		
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener(){
			@Override
			public void success(String json) {
				disShowProgress();
				JSONObject jsonResp;
				try {
					jsonResp = new JSONObject(json);
					JSONObject body = jsonResp.getJSONObject("body");
					// A missing isBindPhone or isPhone throws and is only logged. isBindPhone then
					// stays null and the privacy row keeps its layout visibility.
					isBindPhone = body.getString("isBindPhone"); //1：已绑定该手机  0：未绑定
					String isPhone = body.getString("isPhone");
					//未绑定该手机或isPhone为1时，显示隐私设置入口
					if("0".equals(isBindPhone) || "1".equals(isPhone)){
						rl_setting_privacy.setVisibility(View.VISIBLE);
						ActivityMoreMenu.this.findViewById(R.id.iv_setting_privacy).setVisibility(View.VISIBLE);
					}
					
					// A result message is shown in addition to the visibility change, not instead
					// of it.
					if (body.has("result")) {
						showErrorMsg(body.getString("result"));
					}
				} catch (JSONException e) {
					Log.e(TAG, "isBindThisPhone() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "isBindThisPhone() Exception: " + e.getMessage());
				}
			}
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_system_setting:
			Intent intent = new Intent(mContext, ActivitySettings.class);
			mContext.startActivity(intent);
			break;
		case R.id.rl_reserve:
			mContext.startActivity(new Intent(mContext, ActivityRepairAppointment.class));
			break;
		case R.id.rl_setting_privacy:
			// Any value other than "0", including null before the status reply, opens the privacy
			// screen instead of the bind dialog.
			if("0".equals(isBindPhone)){
				AlertUtils.alert("确定绑定手机?", "绑定该手机后，该手机拥有使用本APP的最高权限。", mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String requestUrl = "https://app.carservice.example/appBindPhone.do";
						RequestParams params = new RequestParams();
						params.add("custId", custId);
						String phoneFlag = StringUtil.getPhoneUnique(mContext);
						params.add("phoneFlag" , phoneFlag);
						doRequest(requestUrl, params);
					}
				}, null);
			}else{
				Intent intent1 = new Intent(this, ActivitySettingPrivacy.class);
				intent1.putExtra("title", "隐私设置");
				startActivity(intent1);
			}
			break;
		case R.id.rl_setting_info:
			Intent intent2 = new Intent(this, ActivitySettingInfo.class);
			intent2.putExtra("title", "推送设置");
			startActivity(intent2);
			break;
		case R.id.rl_setting_other:
			Intent intent3 = new Intent(this, ActivitySettingOther.class);
			intent3.putExtra("title", "其他设置");
			startActivity(intent3);
			break;
		case R.id.rl_user_center:
			mContext.startActivity(new Intent(mContext, ActivityAlarms.class));
			break;
		case R.id.rl_deviceidbuy:
			 mContext
             .startActivity(new Intent(mContext, ActivityPublicWeb.class)
                     .putExtra("url", "http://app.carservice.example/pages/buy/buy.html")
                     .putExtra("title", "购买设备"));
			
			break;
		case R.id.rl_bind_device:	//绑定设备
			Intent intent4 = new Intent(mContext, ActivityBindDevice.class);
			mContext.startActivity(intent4);
			break;
		case R.id.rl_setting_comment: 
			Intent intent5 = new Intent(mContext, ActivityComment.class);
			startActivity(intent5);
			break;
		case R.id.rl_setting_help:
			Intent intent6 = new Intent(mContext, ActivitySettingHelp.class);
			intent6.putExtra("title", "帮助");
			mContext.startActivity(intent6);
			break;
		case R.id.rl_logout:
			// Logout and exit both go through the activity manager, but exit first calls
			// clearNotKeyValues on the stored preferences.
			MyActivityManager.getInstance().logout(mContext);
			break;
		case R.id.rl_exit:
			UtilPreference.clearNotKeyValues(mContext);
			MyActivityManager.getInstance().exit(mContext);
			break;
		}

	}
	
	
	/**
	 * Sends the bind request and shows the server's result text. A result containing the success
	 * word sets isBindPhone to "1", so the next tap on the privacy row opens the privacy screen
	 * instead of the dialog. A reply without a result member changes nothing and shows nothing.
	 * Parse errors are only logged.
	 */
	private void doRequest(String requestUrl, RequestParams params){
		showProgress("正在设置，请稍后...");
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener(){
			@Override
			public void success(String json) {
				disShowProgress();
				JSONObject jsonResp;
				try {
					jsonResp = new JSONObject(json);
					JSONObject body = jsonResp.getJSONObject("body");
					if (body.has("result")) {
						if(body.getString("result").contains("成功")){
							isBindPhone = "1";	//绑定成功
						}
						showErrorMsg(body.getString("result"));
					}
				} catch (JSONException e) {
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				}
			}
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

}
