/*
 * Lists the car's OBD fault codes and offers three actions: calling the hotline passed in as the
 * telephone extra, opening a web search for a tapped code, and asking the server to clear the
 * codes. onCreate reads carId, userId and deviceNo from UtilPreference, wires the buttons and the
 * list, then calls loadFaultCodes. That method fills the list adapter and codeList in the same
 * order, so a tapped row's position finds its code. clearWarn runs from the header button after
 * showProgress, and both requests dismiss the progress indicator in their success and failure
 * callbacks.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障码
 *
 */
public class ActivityFaultCodes extends Container {
	
	private final String TAG = "ActivityFaultCodes";
	
	private Context mContext;
	/**
	 * Holds the bare DTC_NAME values, one per adapter row in the same order, and the item listener
	 * indexes it by row position.
	 */
	private List<String> codeList;
	
	private Button btn_call;
	private ListView lv_fault;
	
	/**
	 * Read once in onCreate: loadFaultCodes uses carId, and clearWarn uses deviceNo and userId.
	 */
	private String carId, userId, telephone;
	private String deviceNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		setContentView(R.layout.activity_fault_codes);
		
		MyActivityManager.getInstance().addActivity(this);
		
		TextView title=(TextView)findViewById(R.id.tv_header);
		title.setText("故障码");
		
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		Button btn_clear = (Button)findViewById(R.id.btn_common);
		btn_clear.setText("一键清除故障码");
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress("正在清除故障码!");
				clearWarn();
			}
		});
		
		carId = UtilPreference.getStringValue(mContext, "carId");
		userId = UtilPreference.getStringValue(mContext, "userId");
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
		// Taken from the starting Intent and may be absent, so the call button checks it before
		// dialing.
		telephone = this.getIntent().getStringExtra("telephone");
		TextView tv_desc = (TextView)findViewById(R.id.tv_desc);
		tv_desc.setText("请联系经销商客服清除故障码，热线电话:" + telephone);
		
		btn_call = (Button)findViewById(R.id.btn_call);
		btn_call.setOnClickListener(myOnClickListener);
		
		lv_fault = (ListView)findViewById(R.id.lv_fault_codes);
		lv_fault.setOnItemClickListener(myOnItemClickListener);
		
		codeList = new ArrayList<String>();
		
		loadFaultCodes();
	}
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A blank number makes the click do nothing. Otherwise ACTION_CALL dials directly,
			// which Android allows only with the CALL_PHONE permission.
			if (!StringUtil.isBlank(telephone)) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone))); 
			}
		}
	};
	
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Falls back to an empty code when the stored entry is null, so the search still
			// opens.
			String code = "";
			if (codeList != null && codeList.get(position) != null) {
				code = codeList.get(position);
			}
			// open a web search for the fault code
			Intent intent = new Intent();        
	        intent.setAction(Intent.ACTION_VIEW);
	        Uri uri = Uri.parse("http://www.baidu.com/s?wd=故障码" + code);
	        intent.setData(uri);
	        startActivity(intent);
		}
	};
	
	private void loadFaultCodes() {
		String url = "http://app.carowner.example/loadAppCarObdDtcData.do";
		RequestParams params = new RequestParams();
		// Only the first page of up to 10 codes is requested.
		params.add("page", "1");
		params.add("rows", "10");
		params.add("car_id", carId);
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				// Dismissed before parsing so that the indicator closes even when the reply is
				// malformed.
				disShowProgress();
				try {
					JSONObject result = new JSONObject(response);
					JSONArray results = result.getJSONArray("rows");
					// An empty rows array sets no adapter, so the list stays blank and no message
					// appears.
					if (results != null && results.length() > 0) {
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < results.length(); i++) {
							JSONObject data = results.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// desc and name carry display prefixes, while codeList keeps the bare
							// DTC_NAME for the search.
							map.put("desc", "描述:" + data.getString("DTC_DESC"));
							map.put("name", "编码:" + data.getString("DTC_NAME"));
							codeList.add(data.getString("DTC_NAME"));
							list.add(map);
						}
				
						// The keys desc and name map, in that order, to the two text views of
						// item_fault_codes.
						SimpleAdapter adapter = new SimpleAdapter(mContext, list, R.layout.item_fault_codes,
								new String[]{"desc", "name"},
								new int[]{R.id.tv_fault_desc, R.id.tv_fault_name});
						lv_fault.setAdapter(adapter);
					}
				} catch (JSONException e) {
					// Parse errors are only logged, and the user sees no message.
					Log.e(TAG, "loadFaultCodes() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadFaultCodes() Exception: " + e.getMessage());
				}
			}
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	
	
	private void clearWarn() {
		
		RequestParams params = new RequestParams();
		String commandtype = "ca";
		params.add("commandtype", commandtype);
		params.add("deviceNo", deviceNo);
		params.add("userId", userId);
		
		String url = "http://app.carowner.example/appOtherSet.do";
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					// This endpoint answers with a JSON array rather than an object. Only the
					// first element's reply text is shown, and a first element without a reply
					// field shows nothing.
					JSONArray obj = new JSONArray(response);
					if (obj != null && obj.length() > 0) {
						JSONObject data = obj.getJSONObject(0);
						if (data.has("reply")) {
							showErrorMsg(data.getString("reply"));
						}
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
				// The failure text is prefixed with the clear-failed message, followed by the
				// error's own message.
				showErrorMsg("清除告警失败：" + error.getMessage());
			}
		});
		
	}

}
