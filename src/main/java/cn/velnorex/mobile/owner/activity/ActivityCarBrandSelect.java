/*
 * Lists car brands, series or models fetched from the server by _type and returns the tapped entry
 * under a result key. Subclasses reuse it per level by passing type, key, result code, parent key,
 * next screen and title. With the isNextLevel extra, a tap opens the next level with the selection
 * attached. That level's result extras are then merged into this one, so the first caller gets
 * every level at once.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车品牌；"isNextLevel" 时接着选择车系、车型，一并返回
 */
public class ActivityCarBrandSelect extends Container {

	private String type;// 1 品牌，2 车系，3 车型
	private String key;// 返回的名称
	private int code;// 返回码
	private String parentKey;// 上一级的名称
	private Class<?> nextLevel;// 下一级
	private int titleId;

	private List<CarModelSeriesVO> datas = new ArrayList<CarModelSeriesVO>();
	private CarModelSeriesVO selected;

	public ActivityCarBrandSelect() {
		// Brand level: result key brand, result code 4, no parent, with the series screen next.
		this("1", "brand", 4, null, ActivityCarSeriesSelect.class, R.string.car_brand_select);
	}

	protected ActivityCarBrandSelect(String type, String key, int code, String parentKey, Class<?> nextLevel,
			int titleId) {
		this.type = type;
		this.key = key;
		this.code = code;
		this.parentKey = parentKey;
		this.nextLevel = nextLevel;
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_select);
		textView(R.id.tv_header).setText(titleId);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView lv = (ListView) findViewById(R.id.lv_car_select);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = datas.get(position);
				// The chain continues only while each opener passes isNextLevel true, which this
				// step forwards to the next level.
				if (nextLevel != null && getIntent().getBooleanExtra("isNextLevel", false)) {
					Intent intent = new Intent(mContext, nextLevel);
					intent.putExtra(key, selected).putExtra("isNextLevel", true);
					startActivityForResult(intent, 1);
				} else {
					back(null);
				}
			}
		});
		loadData(lv);
	}

	private void loadData(final ListView lv) {
		RequestParams params = new RequestParams();
		params.add("_type", type);
		if (parentKey != null) {
			// Reads the selection the previous level attached under this level's parent key, and
			// sends its id as parent_id.
			CarModelSeriesVO parent = (CarModelSeriesVO) getIntent().getSerializableExtra(parentKey);
			params.add("parent_id", parent.getId());
		}
		showProgress("正在加载...");
		HttpUtil.get("http://app.myapp.example/carBSMList.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					List<CarModelSeriesVO> list = (List<CarModelSeriesVO>) GsonUtil.getInstance().convertJsonStringToList(response,
							new TypeToken<List<CarModelSeriesVO>>() {
							}.getType());
					if (list != null) {
						// A null result keeps the earlier datas. A parse error shows a message,
						// and the list is still rebuilt from the earlier datas.
						datas = list;
					}
				} catch (JsonParseException e) {
					showErrorMsg("数据加载失败！");
				}
				List<String> texts = new ArrayList<String>();
				for (CarModelSeriesVO vo : datas) {
					texts.add(vo.getText());
				}
				// Rows show text in the same order as datas, so a clicked position indexes datas
				// directly.
				lv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, texts));
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg("服务器繁忙，请稍候再试");
			}
		});
	}

	/** 返回所选的一级，连同下一级返回的 */
	private void back(Intent next) {
		Intent data = new Intent();
		if (next != null) {
			// Next-level extras go in first, so this level's own key is written last and wins on a
			// clash.
			data.putExtras(next);
		}
		data.putExtra(key, selected);
		setResult(code, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are not checked, so any return from the next screen also ends
		// this one.
		back(data);// 下一级未选时只返回这一级
	}

}
