/*
 * Adapter for a news list of a single type. It stores each item and the list's type as tags on the
 * row's views, so a click handler can recover both from the row.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.NewVO;

import java.util.List;

/**
 * 资讯列表：每行标题的 tag 是资讯本身，时间的 tag 是资讯类型(0 官方活动，1 在售车型)
 */
public class AdapterNew extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Any NewVO subtype, read only through the wildcard; it may be null.
	 */
	private List<? extends NewVO> list;
	private ListView listView;
	private int newType;

	public AdapterNew(Context context, List<? extends NewVO> list, ListView listView, int newType) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.listView = listView;
		this.newType = newType;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the stored ListView rather than the parent argument, with
			// attachToRoot false, so layout params come from that ListView.
			convertView = inflater.inflate(R.layout.item_new, listView, false);
		}
		NewVO vo = list.get(position);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_title.setText(vo.getTitle());
		// The title view carries the whole item as its tag.
		tv_title.setTag(vo);
		tv_time.setText(vo.getTime());
		// The same type goes on every row, autoboxed to Integer.
		tv_time.setTag(newType);
		return convertView;
	}
}
