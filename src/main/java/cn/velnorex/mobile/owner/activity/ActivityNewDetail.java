/*
 * Shows one news item passed in as JSON, on top of the plain layout ActivityPlain sets up: the
 * title goes in the header, and the time plus content, split by a blank line, go in the body.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.NewMarketVO;
import cn.velnorex.mobile.owner.model.NewSaleVO;
import cn.velnorex.mobile.owner.model.NewVO;
import cn.velnorex.mobile.owner.util.GsonUtil;

/**
 * 资讯详情：dataStr 为资讯的 json 串，new_type 为资讯类型(0 官方活动，1 在售车型)
 */
public class ActivityNewDetail extends ActivityPlain {

	public ActivityNewDetail() {
		super("资讯详情");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int newType = getIntent().getIntExtra("new_type", 0);
		String dataStr = getIntent().getStringExtra("dataStr");
		// new_type 1 parses as NewSaleVO; any other value, including the default 0 when the extra
		// is missing, parses as NewMarketVO.
		NewVO vo = (NewVO) GsonUtil.getInstance().convertJsonStringToObject(dataStr,
				newType == 1 ? NewSaleVO.class : NewMarketVO.class);
		// If the parse yields null, the header and body keep what ActivityPlain put there: the
		// default title and the key：value list of extras.
		if (vo != null) {
			textView(R.id.tv_header).setText(vo.getTitle());
			textView(R.id.tv_content).setText(vo.getTime() + "\n\n" + vo.getContent());
		}
	}
}
