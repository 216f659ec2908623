/*
 * Screen titled 预约维修 built on ActivityPlain's plain layout and extras listing.
 */
package cn.velnorex.mobile.owner.activity;

/**
 * 预约维修
 */
public class ActivityRepairAppointment extends ActivityPlain {

	public ActivityRepairAppointment() {
		super("预约维修");
	}
}
