/*
 * Binds a list of PhoneRecord objects to call-history rows, one row per record, each showing a
 * name, a start-time label and the number split around a search fragment into three text views:
 * the text before its first match, the fragment, and the rest. setData and setSameStr replace the
 * list or fragment and call notifyDataSetChanged, which makes the host list call getView again.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag, and uses getGapCount
 * to choose a today, yesterday or day-before-yesterday label.
 */
package cn.velnorex.mobile.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.PhoneRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class PhoneRecordAdapter extends BaseAdapter {

	private Context context;
	private List<PhoneRecord> listPhoneRecord;
	private LayoutInflater mInflater;
	/**
	 * Holds the holder of whichever row getView is binding at the moment; each call overwrites it,
	 * so it only has meaning inside getView.
	 */
	private ViewHolder viewHolder;
	/**
	 * Search fragment that splits each number; null or empty means numbers are shown whole.
	 */
	private String sameStr;

	public PhoneRecordAdapter(Context context, List<PhoneRecord> listPhoneRecord) {
		super();
		this.context = context;
		this.listPhoneRecord = listPhoneRecord;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置电话相同的部分
	 * 
	 * @param sameStr
	 */
	public void setSameStr(String sameStr) {
		this.sameStr = sameStr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listPhoneRecord.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listPhoneRecord.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 重新设置适配器数据源
	 * 
	 * @param listPhoneRecord
	 */
	public void setData(List<PhoneRecord> listPhoneRecord) {
		this.listPhoneRecord = listPhoneRecord;
		notifyDataSetChanged();
	}


	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once, then stored as the tag; a
		// recycled row takes them back from the tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.phone_history_item, null);
			viewHolder = new ViewHolder();
			viewHolder.recordName = (TextView) convertView.findViewById(R.id.recordName);
			viewHolder.recordTime = (TextView) convertView.findViewById(R.id.recordTime);
			viewHolder.recordPhoneStart = (TextView) convertView.findViewById(R.id.recordPhoneStart);
			viewHolder.recordPhoneMiddle = (TextView) convertView.findViewById(R.id.recordPhonemiddle);
			viewHolder.recordPhoneEnd = (TextView) convertView.findViewById(R.id.recordPhoneEnd);
			viewHolder.recordImg = (ImageView) convertView.findViewById(R.id.recordImg);
			viewHolder.phoneImg = (ImageView) convertView.findViewById(R.id.phoneImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (listPhoneRecord != null && listPhoneRecord.size() > 0) {
			if (listPhoneRecord.get(position) != null) {
				System.out.println("电话" + listPhoneRecord.get(position).getRecordPhone());
				String[] str = null;
				// Example: number 13800138000 with fragment 0013 gives the pieces 138 and 8000;
				// str stays null when there is no fragment.
				if (sameStr != null && !sameStr.equals("")) {
					// 按输入的文字原样拆分，不作为正则表达式
					str = listPhoneRecord.get(position).getRecordPhone().split(Pattern.quote(sameStr));
				}
				
				// Channel value 2 selects the app's own icon; any other value shows the platform
				// call icon.
				if(listPhoneRecord.get(position).getBillChannel()==2){
					viewHolder.phoneImg.setImageResource(R.drawable.icon32x);
				} else {
					viewHolder.phoneImg.setImageResource(android.R.drawable.sym_action_call);
				}
				
				// 日期
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// A null or empty start clears the label; text not in the yyyy-MM-dd HH:mm:ss
					// form throws ParseException, caught below, and the label is not updated.
					if(listPhoneRecord.get(position).getBillStart()!=null&&!listPhoneRecord.get(position).getBillStart().equals("")){
						Date date = sf.parse(listPhoneRecord.get(position).getBillStart());
						SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm");
						Date date1 = new Date();
						// Gap 0 shows only HH:mm, 1 and 2 put the yesterday or day-before string
						// and a tab in front of it, and any other gap, including a negative one
						// for a future start, shows yyyy-MM-dd only.
						int gapDays = getGapCount(date, date1);
						if (gapDays == 0) {
							viewHolder.recordTime.setText(sf1.format(date));
						} else if (gapDays == 1) {
							viewHolder.recordTime.setText(context.getResources().getString(R.string.yesterday)+"\t"+sf1.format(date));
						} else if (gapDays == 2) {
							viewHolder.recordTime.setText(context.getResources().getString(R.string.dayBeforeYesterday)+"\t"+sf1.format(date));
						} else {
							viewHolder.recordTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
						}
					}else{
						viewHolder.recordTime.setText("");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				//姓名
				if (listPhoneRecord.get(position).getRecordName() != null
						&& !listPhoneRecord.get(position).getRecordName().equals("")) {
					viewHolder.recordName.setText(listPhoneRecord.get(position).getRecordName());
					// 有相同电话时，电话展示某部分，否则直接电话
					String strStart = "";
					if (str != null && str.length > 0) {
						viewHolder.recordPhoneStart.setText(str[0]);
						if (sameStr != null) {
							strStart = str[0] + sameStr;
						} 
						// 按照输入电话截取一部分
						String strTemp = listPhoneRecord.get(position).getRecordPhone().substring((strStart.length()));
						viewHolder.recordPhoneEnd.setText(strTemp);
					} else {
						viewHolder.recordPhoneStart.setText("");
						viewHolder.recordPhoneEnd.setText("");
					}
					viewHolder.recordPhoneMiddle.setText(sameStr);
					// Runs after the split branch, so with no fragment the full number replaces
					// the blank start text set above, and the middle view shows nothing.
					if (sameStr == null || sameStr.length() == 0) {
						viewHolder.recordPhoneStart.setText(listPhoneRecord.get(position).getRecordPhone());
					}
				} else {
					viewHolder.recordName.setText(listPhoneRecord.get(position).getRecordPhone());
					viewHolder.recordPhoneStart.setText("");
					viewHolder.recordPhoneMiddle.setText("");
					viewHolder.recordPhoneEnd.setText("");
				}
			} else {
				System.out.println("空");
			}
		}
		return convertView;
	}

	/**
	 * 重新设置适配器内容
	 * 
	 * @param listPhoneRecord
	 * @param sameStr
	 */
	public void setData(List<PhoneRecord> listPhoneRecord, String sameStr) {
		this.listPhoneRecord = listPhoneRecord;
		this.sameStr = sameStr;
		notifyDataSetChanged();
	}

	// 计算两个日期相差的天数（0今天，1昨天，2前天）
	public static int getGapCount(Date startDate, Date endDate) {
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);
		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);
		return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
	}

	class ViewHolder {
		TextView messageRemindContent;
		TextView recordName;
		TextView recordTime;
		TextView recordPhoneStart;
		TextView recordPhoneMiddle;
		TextView recordPhoneEnd;
		ImageView recordImg;
		ImageView phoneImg;
	}
}
