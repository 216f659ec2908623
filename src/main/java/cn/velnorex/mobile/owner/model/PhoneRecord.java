/*
 * Mutable net-call log entry holding a name, a number, a contact photo, an address, billing start
 * and end strings and a channel number. Callers fill it through the setters and read back the
 * name, number, start time and channel.
 */
package cn.velnorex.mobile.owner.model;

import android.graphics.Bitmap;

/**
 * 通话记录（网络电话）
 */
public class PhoneRecord {
	private String recordName;
	private String recordPhone;
	private Bitmap recordBitmap;
	private String recordAddress;
	private String billStart;
	private String billEnd;
	/**
	 * An int, so it reads 0 until it is set.
	 */
	private int billChannel;

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordPhone() {
		return recordPhone;
	}

	public void setRecordPhone(String recordPhone) {
		this.recordPhone = recordPhone;
	}

	public void setRecordBitmap(Bitmap recordBitmap) {
		this.recordBitmap = recordBitmap;
	}

	public void setRecordAddress(String recordAddress) {
		this.recordAddress = recordAddress;
	}

	public String getBillStart() {
		return billStart;
	}

	public void setBillStart(String billStart) {
		this.billStart = billStart;
	}

	public void setBillEnd(String billEnd) {
		this.billEnd = billEnd;
	}

	public int getBillChannel() {
		return billChannel;
	}

	public void setBillChannel(int billChannel) {
		this.billChannel = billChannel;
	}
}
