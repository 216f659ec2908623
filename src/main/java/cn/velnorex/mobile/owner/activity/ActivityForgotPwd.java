/*
 * Walks the user through resetting a password in three panels shown one at a time: phone number,
 * verification code and new password. getCode checks the number, requests a code and moves to the
 * code panel at once while a 60-second countdown runs on the retry button. The code returned by
 * the server is kept in validCode. Confirming compares the entered code with validCode on the
 * device, then reveals the password panel. resetPwd posts phone, new password and code and shows
 * the server's reply, and the step labels are recolored to mark the current step.
 */
package cn.velnorex.mobile.owner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.widget.MyCountDownTimer;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotPwd extends Container implements View.OnClickListener {
	
	private LinearLayout ll_phone, ll_code, ll_pwd;
	private EditText et_tel, et_code, et_pwd;
	private TextView tv_step1, tv_step2, tv_step3;
	/**
	 * Stays empty until a numeric reply arrives, and because the code check rejects blank input,
	 * an empty validCode never matches.
	 */
	private String validCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_forgot_pwd);
		MyActivityManager.getInstance().addActivity(this);
		TextView title=(TextView)findViewById(R.id.tv_header);
		title.setText("重置密码");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		initView();
	}
	
	private void initView() {
		ll_phone = (LinearLayout)findViewById(R.id.ll_phone);
		ll_code = (LinearLayout)findViewById(R.id.ll_code);
		ll_pwd = (LinearLayout)findViewById(R.id.ll_pwd);
		// Only the phone panel is visible at start.
		ll_code.setVisibility(View.GONE);
		ll_pwd.setVisibility(View.GONE);
		findViewById(R.id.btn_phone).setOnClickListener(this);
		findViewById(R.id.btn_code).setOnClickListener(this);
		findViewById(R.id.btn_pwd).setOnClickListener(this);
		findViewById(R.id.btn_retry).setOnClickListener(this);
		et_tel = (EditText)findViewById(R.id.et_tel);
		et_code = (EditText)findViewById(R.id.et_code);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		tv_step1 = (TextView)findViewById(R.id.tv_step1);
		tv_step2 = (TextView)findViewById(R.id.tv_step2);
		tv_step3 = (TextView)findViewById(R.id.tv_step3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phone:
			getCode();
			break;
		// Retry repeats the first request and also redoes the panel switch and restarts the
		// countdown.
		case R.id.btn_retry:
			getCode();
			break;
		case R.id.btn_code:
			String code = et_code.getText().toString();
			// A match moves from the code panel to the password panel and highlights step three.
			if (!StringUtil.isBlank(code) && code.equals(validCode)) {
				ll_code.setVisibility(View.GONE);
				ll_pwd.setVisibility(View.VISIBLE);
				tv_step2.setTextColor(Color.BLACK);
				tv_step3.setTextColor(Color.rgb(0, 170, 255));
			} else {
				showErrorMsg("验证码有误!");
			}
			break;
		case R.id.btn_pwd:
			resetPwd();
			break;
		default:
			break;
		}
	}
	
	
	
	private void getCode() {
		String phone = et_tel.getText().toString();
		// An invalid number shows a message and sends nothing.
		if (!StringUtil.isCellPhone(phone)) {
			showErrorMsg("手机号码格式不对！");
		} else {
			String url = "https://app.carowner.example/appForgetPwd.do";
			
			RequestParams params = new RequestParams();
			params.add("phone", phone);
			
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject result = new JSONObject(response).getJSONObject("body");
						// body.result is either the code itself, when numeric, or a message. A
						// numeric value is stored and enables the confirm button; anything else is
						// shown and disables it.
						if (StringUtil.isNumeric(result.getString("result"))) {
							validCode = result.getString("result");
							findViewById(R.id.btn_code).setEnabled(true);
						} else {
							showErrorMsg(result.getString("result"));
							findViewById(R.id.btn_code).setEnabled(false);
						}
					} catch (JSONException e) {
						// A malformed reply is only printed, leaving validCode and the confirm
						// button as they were.
						e.printStackTrace();
					}
				}
				@Override
				public void failed(Throwable error) {
					showErrorMsg(error.getMessage());
				}
			});
			
			// These run right after the request is sent rather than in its callback, so the code
			// panel appears even if the request later fails.
			ll_phone.setVisibility(View.GONE);
			ll_code.setVisibility(View.VISIBLE);
			tv_step1.setTextColor(Color.BLACK);
			tv_step2.setTextColor(Color.rgb(0, 170, 255));
			// Counts down 60000 ms in 1000 ms ticks, bound to the retry button.
			MyCountDownTimer countDowntimer = new MyCountDownTimer(60000, 1000, findViewById(R.id.btn_retry));
			countDowntimer.start();
		}
	}
	
	private void resetPwd() {
		String phone = et_tel.getText().toString();
		String pwd = et_pwd.getText().toString();
		String url = "https://app.carowner.example/appResetPwd.do";
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		params.add("pwd", pwd);
		params.add("code", et_code.getText().toString());
		
		// Sent as POST, unlike the code request.
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response).getJSONObject("body");
					// The reply text is shown whatever it says, then the panels are set so that
					// the password panel stays visible.
					showErrorMsg(result.getString("result"));
					ll_code.setVisibility(View.GONE);
					ll_pwd.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
		
	}

}
