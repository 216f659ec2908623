/*
 * Adapter for the user's cars. Each row shows the plate, a 选择/当前 marker and a delete link that
 * appears only in edit mode. Clicks go to OnMyViewClickListener with the clicked view, whose tag
 * holds the row position, so the owner finds the car in its own list.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.CarVO;

/**
 * 我的车辆列表
 */
public class AdapterMyCarList extends BaseAdapter {

	/** 选择、删除车辆，view 的 tag 为位置 */
	public interface OnMyViewClickListener {
		void onSelect(View view);

		void onDelete(View view);
	}

	private Context context;
	private List<CarVO> cars;
	private OnMyViewClickListener listener;
	/**
	 * Starts false, so the delete links stay hidden until changeEditStatus(true).
	 */
	private boolean isEdit = false;

	public AdapterMyCarList(Context context, List<CarVO> cars, OnMyViewClickListener listener) {
		this.context = context;
		this.cars = cars;
		this.listener = listener;
	}

	/** 编辑状态显示删除按钮 */
	public void changeEditStatus(boolean isEdit) {
		this.isEdit = isEdit;
		// Rebinds every row so the delete links appear or disappear at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_car, parent, false);
		}
		CarVO car = cars.get(position);
		((TextView) convertView.findViewById(R.id.tv_chepai)).setText(car.getChepai());

		TextView tv_select = (TextView) convertView.findViewById(R.id.tv_select);
		// Status "1" marks the current car, shown as 当前 in blue; any other status, null included,
		// shows 选择 in gray.
		boolean selected = "1".equals(car.getStatus());
		tv_select.setText(selected ? "当前" : "选择");
		tv_select.setTextColor(context.getResources().getColor(selected ? R.color.blue : R.color.gray));
		// The tag is set again on every bind because rows are recycled; an old position would
		// point at another car.
		tv_select.setTag(position);
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This also fires on the current car; the listener decides what to do.
				listener.onSelect(v);
			}
		});

		TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
		// GONE rather than INVISIBLE, so the row keeps no space for the link outside edit mode.
		tv_delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		tv_delete.setTag(position);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelete(v);
			}
		});
		return convertView;
	}
}
