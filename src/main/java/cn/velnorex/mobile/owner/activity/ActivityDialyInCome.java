/*
 * Shows a chart of the car's scores for the past seven days. onCreate sets up the header and back
 * button, finds the chart container, then requests score history starting seven days back. The
 * shared listener parses the reply and builds a MyCombinedInComeChart from x labels
 * (bulidXValues), y values (bulidYValues) and a y-axis maximum (getYMax). bulidXValues and
 * getIndexIn7Date both derive their seven slots from StringUtil.getDateByNow with offsets -7 to
 * -1, which keeps each value under its matching label. The chart replaces whatever the container
 * holds, and any failure ends in an error message.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.ArithUtil;
import cn.velnorex.mobile.owner.model.ScoreHistoryVO;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.achartengine.MyCombinedInComeChart;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ActivityDialyInCome extends Container {
	
	private final String TAG = "ActivityDialyInCome";
	
	private LinearLayout content;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		setContentView(R.layout.activity_daily_income);
		
		MyActivityManager.getInstance().addActivity(this);
		
		TextView title=(TextView)findViewById(R.id.tv_header);
		title.setText("每天收益");
		
		Button btnBack=(Button)findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		initView();
		// initView must run first so that content is set before the asynchronous reply tries to
		// add the chart to it.
		loadScoreHistory();
	}

	private void initView() {
		content = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void loadScoreHistory() {
		String url = "http://app.carowner.example/carplus/score/getScoreHistory.do";
		RequestParams params = new RequestParams();
		String carId = UtilPreference.getStringValue(mContext, "carId");
		String userId = UtilPreference.getStringValue(mContext, "userId");
		params.add("carId", carId);
		params.add("usrId", userId);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -7);
		// scoreDate is the day seven days back in yyyyMMdd, the same format getIndexIn7Date later
		// matches returned dates against.
		params.add("scoreDate", StringUtil.getDate(calendar.getTime(), "yyyyMMdd"));
		
		HttpUtil.get(url, params, listener);
	}
	
	/**
	 * Created with the instance, so it exists before loadScoreHistory hands it to HttpUtil.
	 * success expects a JSON object whose body field holds the score list. Any exception while
	 * parsing or building the chart, including a missing body, is logged and turned into the same
	 * error message that failed shows.
	 */
	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			try {
				JSONObject result = new JSONObject(response);
				List<ScoreHistoryVO> scores = (List<ScoreHistoryVO>) GsonUtil.getInstance().convertJsonStringToList(result.getString("body"), new TypeToken<List<ScoreHistoryVO>>(){}.getType());
				MyCombinedInComeChart combinedChart = new MyCombinedInComeChart(bulidXValues(), bulidYValues(scores), getYMax(scores));
				View view = combinedChart.getView(mContext);
				// Clearing first keeps a single chart in the container.
				content.removeAllViews();
				content.addView(view);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				showErrorMsg("服务繁忙，加载数据失败");
			}
		}
		@Override
		public void failed(Throwable error) {
			showErrorMsg("服务繁忙，加载数据失败");
		}
	};
	
	/**
	 * Seven MM-dd labels for offsets -7 through -1, so slot 0 is the oldest day and slot 6 the
	 * newest. The same array is added twice, one entry for each of the two series that
	 * bulidYValues returns.
	 */
	private List<String[]> bulidXValues() {
		List<String[]> xValues = new ArrayList<String[]>();
		String format = "MM-dd";
		String[] strings = new String[7];
		for (int i = 0; i < strings.length; i++) {
			int offset = i - 7;
			strings[i] = StringUtil.getDateByNow(offset, format);
		}
		xValues.add(strings);
		xValues.add(strings);
		return xValues;
	}
	
	/**
	 * Slots start at zero, so days without a score plot as 0. Each score is placed by
	 * getIndexIn7Date, and dates outside the window are dropped. A later entry for the same date
	 * overwrites an earlier one. The one array is added for both series, so they hold identical
	 * values.
	 */
	private List<double[]> bulidYValues(List<ScoreHistoryVO> scores) {
		List<double[]> yValues = new ArrayList<double[]>();
		double[] doubles = new double[7];
		for (int i = 0; i < doubles.length; i++) {
			doubles[i] = 0;
		}
		if (scores != null && scores.size() > 0) {
			for (int i = 0; i < scores.size(); i++) {
				ScoreHistoryVO score = scores.get(i);
				int index = getIndexIn7Date(score.getScoreDate(), "yyyyMMdd");
				if (index > -1) {
					// 0f is passed as the fallback value for the score text.
					float s = StringUtil.getFloat(score.getScore(), 0f);
					DecimalFormat df = new DecimalFormat("0.00");
					// Scales by 100 and keeps two decimals, so a score of "1234" becomes 12.34.
					String result= df.format(s / 100f);
					doubles[index] = Double.parseDouble(result);
				}
			}
		}
		yValues.add(doubles);
		yValues.add(doubles);
		return yValues;
	}
	
	/**
	 * Returns the slot whose label, built with the same offsets as bulidXValues but in the
	 * caller's format, equals date, or -1 when none does.
	 */
	private int getIndexIn7Date(String date, String format) {
		int index = -1;
		for (int i = 0; i < 7; i++) {
			int offset = i - 7;
			String curr = StringUtil.getDateByNow(offset, format);
			if (curr.equals(date)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the largest score divided by 100, rounded to two places by ArithUtil.round. It
	 * starts at 0, so an empty list or only non-positive scores give 0. Unlike bulidYValues it
	 * counts every score, including ones outside the seven-day window.
	 */
	private double getYMax(List<ScoreHistoryVO> scores) {
		double maxScore = 0;
		for (ScoreHistoryVO vo : scores) {
			double score = StringUtil.getFloat(vo.getScore(), 0f);
			if (score > maxScore) {
				maxScore = score;
			}
		}
		return ArithUtil.round(maxScore / 100f, 2);
	}

}
