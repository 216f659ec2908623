/*
 * List adapter that shows each purchase request's car type, customer, time and status. Pending
 * requests get accept and reject buttons that report the request id and target status to
 * OnBuyListItemClick. The adapter only reports clicks. A new status appears only after the caller
 * updates the list items and refreshes the adapter.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.BuyListVO;

import java.util.List;

/**
 * 求购列表：待处理的求购单可以接受或拒绝
 */
public class AdapterBuyList extends BaseAdapter {
	/** 求购单状态：待处理、已接受、已拒绝 */
	public static final String STATUS_WAIT = "0";
	public static final String STATUS_AGREE = "1";
	public static final String STATUS_REFUSE = "2";

	/**
	 * Row button callback. onAgree always gets STATUS_AGREE and onCancel always gets
	 * STATUS_REFUSE, each with the row's purId.
	 */
	public interface OnBuyListItemClick {
		void onCancel(String purId, String status);

		void onAgree(String purId, String status);
	}

	private LayoutInflater inflater;
	private List<BuyListVO> list;
	private OnBuyListItemClick onBuyListItemClick;

	public AdapterBuyList(Context context, List<BuyListVO> list, OnBuyListItemClick onBuyListItemClick) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.onBuyListItemClick = onBuyListItemClick;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Rows are recycled, so every text, visibility and listener below is set again on each
		// call, not only on inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_buylist, parent, false);
		}
		final BuyListVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_car_type)).setText(vo.getCarType());
		((TextView) convertView.findViewById(R.id.tv_cust)).setText(vo.getCustName() + "  " + vo.getTele());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getCreateTime());
		// Any status other than 1 or 2, including null or an unknown code, shows as 待处理.
		String status = vo.getStatus();
		((TextView) convertView.findViewById(R.id.tv_status)).setText(
				STATUS_AGREE.equals(status) ? "已接受" : STATUS_REFUSE.equals(status) ? "已拒绝" : "待处理");
		View btn_agree = convertView.findViewById(R.id.btn_agree);
		View btn_cancel = convertView.findViewById(R.id.btn_cancel);
		// Buttons hide only for decided requests. A recycled row from a decided request shows them
		// again when reused for a pending one.
		int visibility = STATUS_AGREE.equals(status) || STATUS_REFUSE.equals(status) ? View.GONE : View.VISIBLE;
		btn_agree.setVisibility(visibility);
		btn_cancel.setVisibility(visibility);
		btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBuyListItemClick.onAgree(vo.getPurId(), STATUS_AGREE);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBuyListItemClick.onCancel(vo.getPurId(), STATUS_REFUSE);
			}
		});
		return convertView;
	}
}
