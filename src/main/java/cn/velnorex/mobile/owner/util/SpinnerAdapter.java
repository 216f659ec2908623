/*
 * Fills a spinner with string items, attaching itself as the spinner's adapter, and reports the
 * selection as a 1-based number string.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * 下拉框的数据，设置给所给的下拉框
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	private Spinner spinner;

	public SpinnerAdapter(Context context, Spinner spinner, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner = spinner;
		spinner.setAdapter(this);
	}

	/** 选中项的编号，从 1 开始；未选中时为空 */
	public String getSelectItemId() {
		int position = spinner.getSelectedItemPosition();
		if (position == AdapterView.INVALID_POSITION) {
			return "";
		}
		// Position 0 gives "1"; with no selection the result is the empty string.
		return String.valueOf(position + 1);
	}

}
