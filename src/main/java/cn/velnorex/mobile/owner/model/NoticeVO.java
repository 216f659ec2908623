/*
 * Holds one maintenance reminder and computes how far it has progressed from its set point toward
 * its due point. The progress is measured by mileage or by date, depending on ntype.
 */
package cn.velnorex.mobile.owner.model;

import cn.velnorex.mobile.owner.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 到期提醒（保养项目）
 */
public class NoticeVO {
	private String mId;
	private String mtype;
	private String ntype;// 1 按里程提醒，其它按日期提醒
	private String maintainName;
	private String param;// 到期的里程(KM)或日期(yyyy-MM-dd)
	private String mileage;// 设置或更换时的里程
	private String setDate;// 设置或更换的日期(yyyy-MM-dd)

	public String getmId() {
		return mId;
	}

	public String getMtype() {
		return mtype;
	}

	public String getNtype() {
		return ntype;
	}

	public String getMaintainName() {
		return maintainName;
	}

	public String getParam() {
		return param;
	}

	/**
	 * 从设置到到期已走过的比例：按里程为行驶里程，按日期为今天；1 以上为已到期，未设置为 0
	 */
	public float getScale(float driverMileage) {
		float start, end, now;
		// Mileage mode example: set at 10000, due at 15000 and driven 12500 gives
		// (12500-10000)/(15000-10000) = 0.5.
		if ("1".equals(ntype)) {
			start = StringUtil.getFloat(mileage);
			end = StringUtil.getFloat(param);
			now = driverMileage;
		} else {
			// Date mode counts whole days; today is formatted and parsed again, so it is truncated
			// the same way as the stored dates.
			start = getDay(setDate);
			end = getDay(param);
			now = getDay(StringUtil.getDate(new Date(), "yyyy-MM-dd"));
		}
		// Avoids a zero or negative span and an unparsable start date (-1). An unparsable end date
		// gives -1, which is <= start, so the result is also 0. The result is not clamped, so
		// values below 0 or above 1 pass through.
		if (end <= start || start < 0) {
			return 0F;
		}
		return (now - start) / (end - start);
	}

	/** 日期距 1970-01-01 的天数，无法解析时为 -1 */
	private static float getDay(String date) {
		try {
			// Integer division of milliseconds parsed in the device time zone; the offset shifts
			// every date by the same amount, so day differences hold apart from daylight-saving
			// shifts.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 86400000L;
		} catch (ParseException e) {
			return -1;
		} catch (NullPointerException e) {
			// A null date makes parse throw NullPointerException, which is treated the same as an
			// unparsable date.
			return -1;
		}
	}
}
