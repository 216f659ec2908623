/*
 * Adapter for income history rows. Each ScoreHistoryVO shows its date and its score turned into an
 * amount with two decimals.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.carservice.util.ArithUtil;
import cn.velnorex.mobile.owner.model.ScoreHistoryVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import java.util.List;

/**
 * 收益列表：日期和金额
 */
public class AdapterInCome extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so the caller's changes to this list show after notifyDataSetChanged.
	 */
	private List<ScoreHistoryVO> list;

	public AdapterInCome(Context context, List<ScoreHistoryVO> list) {
		this.mContext = context;
		this.list = list;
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
		// Reuses the recycled row when the list passes one in, and inflates only when there is
		// none.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income, parent, false);
		}
		ScoreHistoryVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(vo.getScoreDate());
		float score = StringUtil.getFloat(vo.getScore(), 0f);
		((TextView) convertView.findViewById(R.id.tv_score)).setText(ArithUtil.formatFractionDigits(ArithUtil.round(score / 100, 2), 2));
		return convertView;
	}
}
