/*
 * Shows a car's score history as a list with a formatted total. onCreate reads carId and userId
 * from preferences, builds the adapter over the shared list, and then issues one GET. The listener
 * for that request fills the list and the total. getCountScoreHistory turns the summed scores into
 * the displayed two-digit figure.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.carservice.util.ArithUtil;
import cn.velnorex.mobile.owner.adapter.AdapterInCome;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.ScoreHistoryVO;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收益列表
 * 
 */
public class ActivityInComeList extends Container {

	private static final String TAG = "ActivityInComeList";

	private TextView tv_total;
	private ListView listview;

	private AdapterInCome adapter;

	private String carId;
	private String userId;

	private List<ScoreHistoryVO> list = new ArrayList<ScoreHistoryVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_income_list);
		MyActivityManager.getInstance().addActivity(this);

		TextView tv = (TextView) findViewById(R.id.tv_header);
		tv.setText("累计收益");

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		carId = UtilPreference.getStringValue(mContext, "carId");
		userId = UtilPreference.getStringValue(mContext, "userId");

		initView();

		loadScoreHistory();
	}

	private void initView() {
		tv_total = textView(R.id.tv_total);
		listview = (ListView) findViewById(R.id.list);
		adapter = new AdapterInCome(mContext, list);
		listview.setAdapter(adapter);
	}

	private void loadScoreHistory() {
		String url = "http://app.vehicle-service.example/carplus/score/getScoreHistory.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("usrId", userId);
		HttpUtil.get(url, params, listener);
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			try {
				JSONObject result = new JSONObject(response);

				// Here body itself is the JSON array string of records. Any parse or conversion
				// error is caught below and shown as a toast.
				List<ScoreHistoryVO> scores = (List<ScoreHistoryVO>) GsonUtil.getInstance().convertJsonStringToList(result.getString("body"),
						new TypeToken<List<ScoreHistoryVO>>() {
						}.getType());

				// An empty or null result shows 0.00 and leaves any earlier rows in the list
				// untouched.
				if (scores != null && scores.size() > 0) {
					String total = getCountScoreHistory(scores);
					tv_total.setText(total);

					list.clear();
					list.addAll(scores);
					adapter.notifyDataSetChanged();
				} else {
					String total = "0.00";
					tv_total.setText(total);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				showErrorMsg("服务繁忙，加载数据异常");
			}
		}

		@Override
		public void failed(Throwable error) {
			showErrorMsg("服务繁忙，加载数据异常");
			error.printStackTrace();
		}
	};

	/**
	 * Adds each score as a float, using 0.0f as the default for StringUtil.getFloat. The sum is
	 * divided by 100 and passed to ArithUtil.round and formatFractionDigits with 2 digits. For
	 * example, "150" and "275" sum to 425, which becomes 4.25 before formatting.
	 */
	private String getCountScoreHistory(List<ScoreHistoryVO> scores) {
		float sum = 0;
		if (scores != null) {
			for (ScoreHistoryVO vo : scores) {
				float s = StringUtil.getFloat(vo.getScore(), 0.0f);
				sum += s;
			}
		}

		return ArithUtil.formatFractionDigits(ArithUtil.round(sum / 100, 2), 2);
	}
}
