/*
 * Opens a web page that needs both the device location and the customer's phone number. On view
 * creation it shows a progress message, then starts a location request and an HTTP user-info
 * request, which run independently. Each callback stores its own result (lat/lon or telephone) and
 * calls setWebView. setWebView only goes on once both are present: it then hides the progress and
 * loads a formatted URL. Location updates stop after the first fix and again when the view is
 * destroyed.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.UserInfoVO;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.GetBaiduMapLocation;
import cn.velnorex.mobile.owner.widget.WebViewView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSubstitutingDrive extends AbstractFragment {

	protected static final String TAG = null;
	/**
	 * Replaced as a whole by the list parsed in loadUserInfo.
	 */
	private List<UserInfoVO> userList = new ArrayList<UserInfoVO>();
	private GetBaiduMapLocation getBaiduMapLocation;
	/**
	 * Both stay 0 until the first fix; setWebView treats exactly 0 as not yet received.
	 */
	private double lat, lon;// 纬度、经度
	/**
	 * Null until the user-info response is parsed; it becomes "" when the list is empty or the
	 * first entry's tele is blank, which still lets the page open.
	 */
	private String telephone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_substitutingdrive, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showProgress("正在加载位置和用户资料，请稍候！");
		// Both requests are asynchronous and may finish in either order, so each callback calls
		// setWebView.
		getLatLon();
		loadUserInfo();
	}

	private void getLatLon() {
		getBaiduMapLocation = new GetBaiduMapLocation(mContext,
				baiduLocation);		
		getBaiduMapLocation.start();
	}

	GetBaiduMapLocation.BaiduLocation baiduLocation = new GetBaiduMapLocation.BaiduLocation() {

		@Override
		public void BaiduLatLon(double _lat, double _lon) {
			// Location stops at the first fix, so this side calls setWebView only once.
			getBaiduMapLocation.onDestory();
			lat = _lat;
			lon = _lon;
			setWebView();
		}

		@Override
		public void BaiduAddress(String address) {

		}
	};
	
	// 位置和手机号都拿到后才打开页面
	private void setWebView() {
		// Example: the fix arrives first while telephone is still null, so this returns; the
		// user-info callback later sets telephone and calls again, and this time the check passes.
		if (lat == 0 || lon == 0 || telephone == null)
			return;
			disShowProgress();
		// An async callback may arrive after the view is gone, when getView is null.
		if (getView() == null) // 页面已离开
			return;
		// Each call wraps the layout's WebView in a new WebViewView.
		WebViewView webView = new WebViewView();

		WebView webview= (WebView)getView().findViewById(R.id.webview);
		webView.setWebView(webview);
		webView.setContext(getActivity());
		webView.setJS(true);
		// HC_ESUBSTITUTING receives four strings, in this order: lon, lat, "test", telephone. The
		// doubles are turned into text by concatenation, so 116.4 becomes "116.4".
		String url = String.format(ConfigApp.HC_ESUBSTITUTING,lon+"", lat+""  , "test", telephone);
		Log.d(TAG, "url:" + url);
		webView.openUrl(url);
		webView.alarm404();		
	}
	
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		String custId = UtilPreference.getStringValue(mContext,
				"custId");
		// custId comes from the preference store and is sent as the only query parameter.
		params.add("custId",custId );

		String url = "http://app.service.example/appFCLoadPersonInfo.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// The response must be an object with a "body" object. Its "results" holds the
					// JSON array that Gson turns into UserInfoVO entries.
					JSONObject obj = new JSONObject(response).getJSONObject("body");
					if (obj.has("results")) {
						String datas = obj.getString("results");
						Gson gson = new Gson();
						userList = gson.fromJson(datas,
								new TypeToken<List<UserInfoVO>>() {
								}.getType());

						// Only the first entry's tele is used.
						telephone = userList.isEmpty() || StringUtil.isBlank(userList.get(0)
								.getTele()) ? ""
								: userList.get(0).getTele();
						setWebView();
					} else if (obj.has("result")) {
						// The body's "result" text is shown as the error message.
						showErrorMsg(obj.getString("result"));
					}
				} catch (JSONException e) {
					// After a parse error the page never opens; only the progress is hidden and
					// the message logged.
					disShowProgress();
					Log.e(TAG, "loadUserInfo() Exception: " + e.getMessage());
				} catch (Exception e) {
					disShowProgress();
					Log.e(TAG, "loadUserInfo() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops location when the view goes away; onViewCreated starts a new request when the view
		// is created again.
		getBaiduMapLocation.onDestory(); // 停止定位，页面重建时再开始
	}

}
