/*
 * Shows a navigation destination as a target line and a detail line. Where the two come from
 * depends on the addressType extra.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.StringUtil;

/**
 * 导航目的地：addressType 1 选中的地点(suggestionSearchVO)，2 城市内的关键词(city, searchKey)，3 附近的类别(searchKey)
 */
public class ActivityReadyNav extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ready_nav);
		textView(R.id.tv_header).setText("导航");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// A missing addressType defaults to 0 and so falls into the last branch, which shows the
		// nearby view.
		int addressType = getIntent().getIntExtra("addressType", 0);
		String target;
		String detail;
		if (addressType == 1) {
			SuggestionSearchVO vo = (SuggestionSearchVO) getIntent().getSerializableExtra("suggestionSearchVO");
			target = vo.getAddress();
			// Type 1 expects a SuggestionSearchVO extra. The detail is city then district, each
			// passed through StringUtil.valueOf, and then a line with lat,lon; for example, 杭州市,
			// 西湖区, 30.2 and 120.1 give "杭州市西湖区\n30.2,120.1".
			detail = StringUtil.valueOf(vo.getCity()) + StringUtil.valueOf(vo.getDistrict()) + "\n" + vo.getLat() + "," + vo.getLon();
		} else if (addressType == 2) {
			target = getIntent().getStringExtra("searchKey");
			detail = getIntent().getStringExtra("city");
		} else {
			// Any other type, 3 included, shows the searchKey with the fixed detail 附近.
			target = getIntent().getStringExtra("searchKey");
			detail = "附近";
		}
		textView(R.id.tv_target).setText(target);
		textView(R.id.tv_detail).setText(detail);
	}
}
