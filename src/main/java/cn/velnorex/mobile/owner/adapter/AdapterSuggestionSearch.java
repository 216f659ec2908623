/*
 * ArrayAdapter for place suggestions. It inflates the given layout and fills tv_address and
 * tv_district itself, instead of using ArrayAdapter's single-TextView binding.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import java.util.List;

/**
 * 搜索建议列表：地点名，所在城市和区
 */
public class AdapterSuggestionSearch extends ArrayAdapter<SuggestionSearchVO> {
	/**
	 * Kept here because ArrayAdapter does not expose the layout resource it was given.
	 */
	private int resource;

	public AdapterSuggestionSearch(Context context, int resource, List<SuggestionSearchVO> list) {
		super(context, resource, list);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		// getItem reads the list passed to super, so ArrayAdapter's add, clear and filter changes
		// show up here.
		SuggestionSearchVO vo = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(vo.getAddress());
		((TextView) convertView.findViewById(R.id.tv_district)).setText(StringUtil.valueOf(vo.getCity()) + StringUtil.valueOf(vo.getDistrict()));
		return convertView;
	}
}
