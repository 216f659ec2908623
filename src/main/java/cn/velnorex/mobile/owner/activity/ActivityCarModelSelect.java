/*
 * Reuses ActivityCarBrandSelect with model-level arguments and the car_model_select title, passing
 * null where the series screen passes a next screen.
 */
package cn.velnorex.mobile.owner.activity;

import cn.velnorex.carplus.R;

/**
 * 选择车型（"series" 的）
 */
public class ActivityCarModelSelect extends ActivityCarBrandSelect {

	public ActivityCarModelSelect() {
		super("3", "model", 2, "series", null, R.string.car_model_select);
	}

}
