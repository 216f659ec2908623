/*
 * Reuses ActivityCarBrandSelect with series-level arguments and the car_series_select title,
 * naming ActivityCarModelSelect as the screen that may follow.
 */
package cn.velnorex.mobile.owner.activity;

import cn.velnorex.carplus.R;

/**
 * 选择车系（"brand" 的）；"isNextLevel" 时接着选择车型
 */
public class ActivityCarSeriesSelect extends ActivityCarBrandSelect {

	public ActivityCarSeriesSelect() {
		super("2", "series", 3, "brand", ActivityCarModelSelect.class, R.string.car_series_select);
	}

}
