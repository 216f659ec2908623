/*
 * Dropdown adapter for saved logins, filtered by username prefix. The filter always scans the full
 * copy taken at construction and then rewrites the caller's list in place. That way, positions
 * read from the caller's own list match the rows shown. Each row shows the username and, when one
 * is set, the avatar loaded through Universal Image Loader.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.LoginHistoryVO;
import cn.velnorex.mobile.owner.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号下拉框：按输入的用户名过滤。过滤结果写回传入的 list，调用者按位置取到的就是显示的那一项
 */
public class AdapterLoginHistory extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	private int resource;
	private List<LoginHistoryVO> list;
	/**
	 * Snapshot of the original entries. Filtering reads only this, so entries dropped by a longer
	 * prefix come back when the prefix gets shorter; later additions to the caller's list are not
	 * seen by the filter.
	 */
	private List<LoginHistoryVO> all;

	public AdapterLoginHistory(Context context, int resource, List<LoginHistoryVO> list) {
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.list = list;
		// Copied before any filtering so the snapshot keeps every entry even after list is
		// cleared.
		this.all = new ArrayList<LoginHistoryVO>(list);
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
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		LoginHistoryVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_username)).setText(vo.getUsername());
		ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		// A blank avatar skips loading, so the ImageView keeps whatever it already shows.
		if (!StringUtil.isBlank(vo.getAvatar())) {
			ImageLoader.getInstance().displayImage(vo.getAvatar(), iv_avatar);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				List<LoginHistoryVO> found = new ArrayList<LoginHistoryVO>();
				for (LoginHistoryVO vo : all) {
					// A null prefix matches everything, and an empty prefix matches every non-null
					// username. Matching is a case-sensitive startsWith: prefix "ab" keeps "abc"
					// but not "Abc" or "xab".
					if (prefix == null || (vo.getUsername() != null && vo.getUsername().startsWith(prefix.toString()))) {
						found.add(vo);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				list.clear();
				// Rewrites the shared list in place; this runs on the UI thread after
				// performFiltering has run on the filter's worker thread.
				list.addAll((List<LoginHistoryVO>) results.values);
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					// With no matches, notifyDataSetInvalidated reports the data as gone rather
					// than just changed.
					notifyDataSetInvalidated();
				}
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// A chosen entry turns back into its username as the text for the input.
				return ((LoginHistoryVO) resultValue).getUsername();
			}
		};
	}
}
