/*
 * Adapter for due reminders. Each row shows the maintenance item, its trigger (a mileage or a
 * date) and how close the car is to it, as a colored label and a 0–100 progress bar. Row buttons
 * pass the whole row view to OnNoticeItemClick, so the owner reads the row's fields back from it.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.NoticeVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import java.util.List;

/**
 * 到期提醒列表
 */
public class AdapterNotice extends BaseAdapter {

	/** 行内按钮的点击，参数是整行的 View */
	public interface OnNoticeItemClick {
		void onSetting(View v);

		void onCommand(View v);

		void onService(View v);
	}

	private Context mContext;
	private List<NoticeVO> list;
	/**
	 * Current mileage passed to NoticeVO.getScale for every row; it stays fixed for the adapter's
	 * life.
	 */
	private float driverMileage;
	private OnNoticeItemClick onNoticeItemClick;

	public AdapterNotice(Context context, List<NoticeVO> list, float driverMileage, OnNoticeItemClick onNoticeItemClick) {
		this.mContext = context;
		this.list = list;
		this.driverMileage = driverMileage;
		this.onNoticeItemClick = onNoticeItemClick;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
		}
		// Final copy so that the click listeners below can capture the row.
		final View row = convertView;
		NoticeVO vo = list.get(position);
		((TextView) row.findViewById(R.id.name)).setText(vo.getMaintainName());
		((TextView) row.findViewById(R.id.mtype)).setText(vo.getMtype());
		((TextView) row.findViewById(R.id.mId)).setText(vo.getmId());
		((TextView) row.findViewById(R.id.ntype)).setText(vo.getNtype());
		// A blank param shows 未设置.
		String param = StringUtil.isBlank(vo.getParam()) ? "未设置" : vo.getParam();
		TextView tv_param = (TextView) row.findViewById(R.id.tv_param);
		// ntype "1" is a mileage reminder, for example 提醒里程:5000KM; any other ntype shows 提醒日期:
		// followed by the param.
		tv_param.setText("1".equals(vo.getNtype()) ? "提醒里程:" + param + "KM" : "提醒日期:" + param);
		float scale = vo.getScale(driverMileage);
		// A scale of 1 or more means the reminder is due.
		tv_param.setTextColor(scale >= 1 ? Color.RED : Color.DKGRAY);// 已到期为红色
		((ProgressBar) row.findViewById(R.id.pb_scale)).setProgress((int) (Math.max(0, Math.min(1, scale)) * 100));
		row.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are set again on each bind, so recycled rows report the row they now
				// show.
				onNoticeItemClick.onSetting(row);
			}
		});
		row.findViewById(R.id.btn_command).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNoticeItemClick.onCommand(row);
			}
		});
		row.findViewById(R.id.btn_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNoticeItemClick.onService(row);
			}
		});
		return row;
	}
}
