/*
 * Shows the used-car trade list with the same flow as the new-car tab. On each resume it asks the
 * server for page 1, with 50 rows, tIds 2 and the stored agent id. It turns the "rows" array into
 * NewSaleVO items bound through AdapterNew with type 1, or shows the empty-state text when nothing
 * usable comes back. onActivityCreated fills in the views and the agent id before onResume runs.
 * Tapping a row serializes its tagged object and opens ActivityNewDetail.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.adapter.AdapterNew;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.model.NewVO;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 二手车-在售车型=二手车交易
 */
public class FragmentUsedCar extends AbstractFragment {
	
	private final String TAG	= FragmentUsedCar.class.getSimpleName();
	ListView lv_new; // 资讯显示
	private TextView tv_not_data;
	/**
	 * Overwritten by every successful response; it is never bound while still the initial empty
	 * list.
	 */
	private List<NewVO> list = new ArrayList<NewVO>();
	/**
	 * Taken from preferences under "agentId" and passed through as-is in the request.
	 */
	private String agentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.view_new, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lv_new = (ListView) fragment.findViewById(R.id.lv_new);
		// Registered once; reloads swap only the adapter, so the same listener serves every list.
		lv_new.setOnItemClickListener(myOnItemClickListener);
		// 获取登录用户信息
		agentId = UtilPreference.getStringValue(mContext, "agentId");

		tv_not_data = findTextViewById(R.id.tv_not_data);
	}

	// 加载资讯
	public void loadDatas(List<NewVO> list, int newType) {
		// 设置适配器
		AdapterNew adapter = new AdapterNew(mContext, list, lv_new, newType);
		// A new adapter per call means each response fully replaces the rows on screen.
		lv_new.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		// 加载数据
		loadSaleData();
		// Reloading happens on every resume, before the superclass call, so coming back from a
		// detail page refreshes the data.
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	/**
	 * 加载二手车交易(二手车)
	 */
	private void loadSaleData() {
		Log.d(TAG, "加载二手车交易(二手车)数据...");
		String url = "http://app.autodealer.example/appQBusiness.do";
		RequestParams params = new RequestParams();
		// Only the first page, sized 50, is fetched; there is no paging beyond it.
		params.add("page", "1");
		params.add("rows", "50");
		// tIds 2 is the only parameter that differs from the new-car fragment's request.
		params.add("tIds", "2");
		params.add("agentId", agentId);
		
		loadDatas(url, params);
	}
	
	private void loadDatas(final String url, final RequestParams params) {
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// Dismissing progress first guarantees it disappears whether parsing succeeds or
				// fails.
				disShowProgress();
				try {
					JSONObject result = new JSONObject(response);
					// A missing or non-array "rows" makes getJSONArray throw, so control jumps to
					// the catch and the empty state appears, as with an empty array.
					JSONArray datas = result.getJSONArray("rows");
					if (datas != null && datas.length() > 0) {
						// 转换成列表数据
						String results = result.getString("rows");
						// The raw array text is given to Gson, which maps each element to a
						// NewSaleVO.
						Gson gson = new Gson();
						Type type = new TypeToken<List<NewSaleVO>>() {
						}.getType();
						list = gson.fromJson(results, type);

						// 加载最新资讯
						loadDatas(list, 1);
						// 显示车型数据列表
						tv_not_data.setVisibility(View.GONE);
						lv_new.setVisibility(View.VISIBLE);
					} else {
						// 没有车型数据
						tv_not_data.setVisibility(View.VISIBLE);
						lv_new.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
					tv_not_data.setVisibility(View.VISIBLE);
					lv_new.setVisibility(View.GONE);
				} catch (Exception e) {
					// Other exceptions, such as Gson mapping failures, also end in the empty
					// state.
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
					tv_not_data.setVisibility(View.VISIBLE);
					lv_new.setVisibility(View.GONE);
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				// On network failure the earlier list and visibility stay unchanged; only the
				// error message is shown.
				showErrorMsg(error.getMessage());
			}
		});
	}
	
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv_data = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_time);
			// The row type and the row's data object are stored as tags on tv_time and tv_title.
			int new_type = (Integer) tv_type.getTag(); // 配置资讯类型
			Log.i("ViewNew", "选择资讯类型:" + new_type);
			String data = "";
			// Type 0 casts the tag to NewMarketVO, type 1 to NewSaleVO; other values send an empty
			// data string.
			if (new_type == 0) {
				NewMarketVO vo = (NewMarketVO) tv_data.getTag();
				// 把NewVO对象转成json字符串
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			if (new_type == 1) {
				NewSaleVO vo = (NewSaleVO) tv_data.getTag();
				// 把NewVO对象转成json字符串
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			Log.i("ViewNew", "进入资讯详情页面:" + data);
			Intent intent = new Intent(mContext, ActivityNewDetail.class);
			// The detail activity gets the JSON under "dataStr" and the type under "new_type".
			intent.putExtra("dataStr", data);
			intent.putExtra("new_type", new_type);
			mContext.startActivity(intent);
		}
	};
	
}
