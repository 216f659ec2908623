/*
 * Stores friend and group invitation messages in the new_friends_msgs table of a local SQLite
 * database, chat.db. The database is opened lazily through a SQLiteOpenHelper at version 1.
 */
package cn.velnorex.mobile.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.velnorex.mobile.chat.model.InviteMessage;

/**
 * 邀请(申请)消息表
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	private static final String DB_NAME = "chat.db";

	private final SQLiteOpenHelper helper;

	public InviteMessgeDao(Context context) {
		// The application context keeps the helper from holding an activity. The table is created
		// the first time the database opens.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
						+ "groupid TEXT, groupname TEXT, reason TEXT, time INTEGER, status INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 保存消息，返回消息的 id */
	public synchronized long saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		// Status is stored as its enum ordinal, e.g. BEAGREED is 1, so reordering
		// InviteMesageStatus changes the meaning of saved rows.
		values.put("status", message.getStatus().ordinal());
		// insert returns the new row id, or -1 if the insert failed.
		return helper.getWritableDatabase().insert(TABLE_NAME, null, values);
	}
}
