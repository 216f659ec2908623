/*
 * Reads every phone-number row from the contacts provider and turns each into a SortModel. Each
 * entry holds the display name, the number and, when the contact has a photo, its decoded bitmap.
 * A contact with several numbers gives several entries.
 */
package cn.velnorex.mobile.owner.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import cn.velnorex.mobile.owner.model.SortModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录（姓名、电话、头像）
 */
public class GetContactsInfo {
	/**
	 * Column order matters: getContact reads by index, with 0 the name, 1 the number, 2 the
	 * contact id and 3 the photo id.
	 */
	private static final String[] PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.PHOTO_ID };
	private Context context;

	public GetContactsInfo(Context context) {
		this.context = context;
	}

	public List<SortModel> getContact() throws Exception {
		List<SortModel> list = new ArrayList<SortModel>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Phone.CONTENT_URI, PROJECTION, null, null, null);
		// A null cursor gives an empty list instead of an exception.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(1);
				// Rows without a number are skipped.
				if (phone == null) {
					continue;
				}
				Bitmap bitmap = null;
				// 有头像时读取联系人头像
				if (cursor.getLong(3) > 0) {
					// The photo is looked up by contact id rather than by data row; a photo id of
					// 0 or less skips this lookup.
					InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
							ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(2)));
					if (in != null) {
						bitmap = BitmapFactory.decodeStream(in);
						// Closed right after decoding; an IOException from close propagates out of
						// getContact through its throws clause.
						in.close();
					}
				}
				list.add(new SortModel(cursor.getString(0), phone, bitmap));
			}
		} finally {
			// The finally block closes the cursor even when reading a photo throws.
			cursor.close();
		}
		return list;
	}
}
