/*
 * Runs the login screen. It checks the typed name, the password and the agreement tick, then posts
 * them to the login service. On a reply it stores account data in preferences and picks the next
 * screen by account type and car-binding flag. The username and password fields carry the values
 * from the last doLogin call to the response listener and to saveHistory. The login history is
 * kept under the "login_history" preference as an object whose "elements" array holds username,
 * password and avatar entries. It fills the name field's drop-down on each resume and is rewritten
 * by saveHistory during a type "3" login that has a channel id.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.install.activity.ActivityMain;
import cn.velnorex.mobile.owner.adapter.AdapterLoginHistory;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LoginHistoryVO;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends Container implements View.OnClickListener {
	private final String TAG = "ActivityLogin";

	private Context mContext;
	private AutoCompleteTextView atv_userName;
	private EditText et_password;
	private CheckBox cb_remenber;
	private CheckBox cb_read;
	/**
	 * Set from the input fields by doLogin and from preferences by refresh. The response listener
	 * and saveHistory read them, so they must hold the submitted credentials when the reply
	 * arrives.
	 */
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_login);

		TextView title = (TextView) findViewById(R.id.tv_header);
		title.setText("登录");
		
		atv_userName = (AutoCompleteTextView) findViewById(R.id.atv_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		cb_read = (CheckBox) findViewById(R.id.cb_read_agreement);
		cb_remenber = (CheckBox) findViewById(R.id.cb_remenber_pwd);
		
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.quit_button).setOnClickListener(this);
		findViewById(R.id.tv_read_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityAgreement.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Refills both fields from the remembered credentials, which the login listener writes only
	 * when the remember box is ticked.
	 */
	private void refresh() {
		username = UtilPreference.getStringValue(mContext, "userName"); // 用户名
		password = UtilPreference.getStringValue(mContext, "password"); // 密码

		atv_userName.setText(username);
		et_password.setText(password);
		
	}

	
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so credentials and history saved since then show in
		// the fields and the drop-down.
		refresh();
		initAutoComplete(atv_userName);
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button: // 登录
			doLogin();
			break;
		case R.id.quit_button: // 退出
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 新用户注册
	 * 
	 * @param v
	 */
	public void rigister(View v) {
		startActivity(new Intent(mContext, ActivityRegister2.class));
	}

	/**
	 * Handles the login reply. A body with a "result" member is shown as an error. Otherwise
	 * typeId picks the path. For "3" it stores the owner ids, channel, nickname, avatar and first
	 * car, then routes by isLoginFlag. For "6" it stores userId and agentId and opens
	 * ActivityMain. Any other value shows the wrong-credentials message.
	 */
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		@Override
		public void success(String json) {
			disShowProgress();
			// Credentials are saved or cleared before the body is inspected, so this also happens
			// when the reply carries an error result.
			if (cb_remenber.isChecked()) {
				UtilPreference.saveString(mContext, "userName", username);
				UtilPreference.saveString(mContext, "password", password);
			} else {
				UtilPreference.clearLocalValues(mContext);
			}
			try{
				JSONObject jsonResp = new JSONObject(json);
				JSONObject body = jsonResp.getJSONObject("body");
				if (body.has("result")) {
					showErrorMsg(body.getString("result"));
				} else {
					// Read before the type check, so a missing isLoginFlag or typeId throws
					// JSONException and ends in the generic account-error message for every
					// account type.
					String isLoginFlag = body.getString("isLoginFlag");	// isLoginFlag = 1：已绑定车辆
					
					String typeId = body.getString("typeId");
					UtilPreference.saveString(mContext, "userTypeId", typeId);
					if (typeId.equals("3")) {
						UtilPreference.saveString(mContext, "userId", body.getString("userId")); 
						UtilPreference.saveString(mContext, "custId", body.getString("custId"));
						UtilPreference.saveString(mContext, "agentId", body.getString("agentId"));
						// A type "3" account without a non-blank channelId stops here with an
						// error. Nothing after this is saved and no screen is opened, though
						// userId, custId and agentId are already stored.
						if (!body.has("channelId") || StringUtil.isBlank(body.getString("channelId"))) {
							showErrorMsg("账号异常，请联系管理员处理！");
						} else {
							UtilPreference.saveString(mContext, "channelId", body.getString("channelId"));
							if(body.has("nickName"))
							UtilPreference.saveString(mContext, "nickName", body.getString("nickName")); // 昵称
							if(body.has("head_path")){
								UtilPreference.saveString(mContext, "head_path", body.getString("head_path"));	// 头像路径
								// The history entry is written only on this path, after the
								// channel check passes. With no head_path the avatar is stored as
								// an empty string.
								saveHistory(body.getString("head_path"));
							}else{
								saveHistory("");
							}
							
							// getJSONArray throws when carInfo is absent, which lands in the catch
							// below. An empty array skips car saving and still routes on.
							JSONArray carInfoArr = body.getJSONArray("carInfo");
							if (carInfoArr != null && carInfoArr.length() > 0) {
								// Only the first car is stored; later entries are ignored.
								JSONObject carInfo = carInfoArr.getJSONObject(0);
								UtilPreference.saveCarInfo(mContext, 
										carInfo.getString("carId"),	// 车辆主键
										carInfo.getString("chePai"), // 车牌号
										carInfo.getString("deviceNo"), // 设备id号
										carInfo.getString("isBandObd") //是否绑定设备  1：已绑定  0：未绑定
										);
							}
							direct(isLoginFlag);
						}
					}  else if (typeId.equals("6")) {
						UtilPreference.saveString(mContext, "userId", body.getString("userId")); 
						UtilPreference.saveString(mContext, "agentId", body.getString("agentId"));
						Intent intent = new Intent(ActivityLogin.this,ActivityMain.class);
						startActivity(intent);
						finish();
					} else {
						showErrorMsg("用户名或密码不正确！");
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "doLogin() Exception: " + e.getMessage());
				showErrorMsg("账号异常，请联系管理员处理！");
			} catch (Exception e) {
				Log.e(TAG, "doLogin() Exception: " + e.getMessage());
				showErrorMsg("账号异常，请联系管理员处理！");
			}
		}

		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};

	/**
	 * 登录
	 */
	private void doLogin() {
		// The checks run in order and stop at the first failure: blank name, then blank password,
		// then unticked agreement. At most one prompt shows per tap.
		username = atv_userName.getText().toString();
		password = et_password.getText().toString();

		if (StringUtil.isBlank(username)) {
			atv_userName.setError("用户名不能为空");
			atv_userName.requestFocus();
		} else if (StringUtil.isBlank(password)) {
			et_password.setError("密码不能为空");
			et_password.requestFocus();
		} else if (!cb_read.isChecked()) {
			showErrorMsg("请选中《本软件协议》");
		} else {
			// 发出网络请求
			showProgress("正在加载，请稍后...");
			// The progress indicator stays up until the listener's success or failed callback
			// hides it.
			RequestParams params = new RequestParams();
			params.add("userName", username);
			params.add("password", password);
			params.add("loginType", "2");
			params.add("version", "2");
			HttpUtil.post("https://app.carservice.example/appLogin.do", params, requestListener);
		}

	}

	/**
	 * 登录验证车辆绑定结果
	 */
	private void direct(String isLoginFlag) {
		// The compare is null-safe. A flag of "1" goes to the home screen; any other value,
		// including null, goes to car binding. finish removes the login screen either way.
		if ("1".equals(isLoginFlag)) {
			Intent intent = new Intent(this, ActivityHome.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ActivityBindCar.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 忘记密码
	 * 
	 * @param v
	 */
	public void forgetPassword(View v) {
		Intent intent = new Intent(mContext, ActivityForgotPwd.class);
		startActivity(intent);
	}
	
	/**
	 * 初始化用户名下拉框
	 * 
	 * @param auto
	 */
	private void initAutoComplete(AutoCompleteTextView auto) {
		// If the stored value is blank or lacks "elements", the preference is reset to an empty
		// string and no adapter is attached. A value whose elements member is missing or
		// unparsable returns early instead.
		String json = UtilPreference.getStringValue(mContext, "login_history");
		
		// 历史记录含有密码，不写入日志
		Log.i(TAG, "最近登录过的账号");
		if ((!StringUtil.isBlank(json)) && json.contains("elements")) {
			String historyArr = getHistoryArr(json);
			if (StringUtil.isBlank(historyArr)) {
				return;
			}
			// The drop-down shows this parsed snapshot, and the item listener below reads the same
			// list by position.
			final List<LoginHistoryVO> list = (List<LoginHistoryVO>) GsonUtil.getInstance().convertJsonStringToList(historyArr,
					new TypeToken<List<LoginHistoryVO>>(){}.getType());
			final AdapterLoginHistory adapter = new AdapterLoginHistory(mContext, R.layout.item_login_history, list);
			auto.setAdapter(adapter);

			// 设置在输入1个字符后进行提示
			auto.setThreshold(1);

			// 点击自动弹出下拉列表
			auto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					atv_userName.showDropDown();
					initAutoComplete(atv_userName);
				}
			});

			// 选中历史账号时填入用户名和密码
			auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking an entry fills both fields. The password is empty when that account
					// was saved with the remember box unticked.
					String username = list.get(position).getUsername();
					atv_userName.setText(username);
					String pwd = list.get(position).getPassword();
					et_password.setText(pwd);
				}
			});
		}else{
			UtilPreference.saveString(mContext, "login_history", "");
		}
	}

	/**
	 * 保存到sharedPreferences中
	 * 
	 * @param head_path
	 */
	private void saveHistory(String head_path) {
		// Rebuilds the array in its stored order. The entry whose username equals the one just
		// submitted gets the new password and avatar, others are copied unchanged, and an unseen
		// user is appended at the end. For example, history [a, b] and a login as b with remember
		// off gives [a with its old password, b with an empty password and the new avatar].
		String json = UtilPreference.getStringValue(mContext, "login_history");
		// 历史记录含有密码，不写入日志
		Log.i(TAG, "本次登录前已经登录过的账号");
		JsonArray array = new JsonArray();
		// 未选记住密码时历史记录不保存密码
		String password = cb_remenber.isChecked() ? this.password : "";
		
		if (!StringUtil.isBlank(json)) {
			String historyArr = getHistoryArr(json);
			// A non-blank stored value without a readable elements member returns here without
			// writing, so the old value stays in place.
			if (StringUtil.isBlank(historyArr)) {
				return;
			}
			final List<LoginHistoryVO> list = (List<LoginHistoryVO>) GsonUtil.getInstance().convertJsonStringToList(historyArr,
					new TypeToken<List<LoginHistoryVO>>(){}.getType());
			
			boolean ishas = false;
			for(LoginHistoryVO vo : list){
				JsonObject json1 = new JsonObject();
				json1.addProperty("username", vo.getUsername());
				if(vo.getUsername().equals(this.username)){
					json1.addProperty("password", password);
					json1.addProperty("avatar", head_path);
					ishas = true;
				}else{
					json1.addProperty("password", vo.getPassword());
					json1.addProperty("avatar", vo.getAvatar());
				}
				array.add(json1);
			}
			if(!ishas){
				JsonObject json1 = new JsonObject();
				json1.addProperty("username", this.username);
				json1.addProperty("password", password);
				json1.addProperty("avatar", head_path);
				array.add(json1);
			}
		} else {
			// No prior history, so the array holds just this account.
			JsonObject json1 = new JsonObject();
			json1.addProperty("username", this.username);
			json1.addProperty("password", password);
			json1.addProperty("avatar", head_path);
			array.add(json1);
		}
		JsonObject history = new JsonObject();
		history.add("elements", array); // 读取时取 "elements" 成员
		UtilPreference.saveString(mContext, "login_history", GsonUtil.getInstance().convertObjectToJsonString(history));
	}

	/**
	 * Returns the text of the elements member, where an array renders as its JSON. It returns an
	 * empty string when the input is not a JSON object or has no such member, and callers treat
	 * that as no history.
	 */
	private String getHistoryArr(String json) {
		String historyArr = "";
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			if (jsonObj.has("elements")) {
				historyArr = jsonObj.getString("elements");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return historyArr;
	}
	
}
