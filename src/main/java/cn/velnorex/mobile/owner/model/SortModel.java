/*
 * Immutable contact built by GetContactsInfo; the bitmap is null when the contact has no photo or
 * the photo could not be read.
 */
package cn.velnorex.mobile.owner.model;

import android.graphics.Bitmap;

/**
 * 通讯录联系人
 */
public class SortModel {
	private String name;
	private String phone;
	private Bitmap bitmap;

	public SortModel(String name, String phone, Bitmap bitmap) {
		this.name = name;
		this.phone = phone;
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
