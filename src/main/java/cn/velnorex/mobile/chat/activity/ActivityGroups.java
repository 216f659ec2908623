/*
 * Lists the saved group names one per line. They are read from MainConstant's JSON string each
 * time the screen resumes, and the screen publishes itself in the static instance while it lives.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.activity.ActivityPlain;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 群组：列出保存的群组，打开时 instance 为本界面
 */
public class ActivityGroups extends ActivityPlain {
	/**
	 * Cleared in onDestroy only while it still points to this screen.
	 */
	public static ActivityGroups instance;

	public ActivityGroups() {
		super("群组");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	/** 刷新群组列表 */
	@Override
	public void onResume() {
		super.onResume();
		StringBuilder names = new StringBuilder();
		String groups = MainConstant.getInstance(this).getGroups();
		try {
			// A null or blank string is read as an empty array, so having no groups shows 暂无群组.
			JSONArray array = new JSONArray(StringUtil.isBlank(groups) ? "[]" : groups);
			for (int i = 0; i < array.length(); i++) {
				names.append(array.getJSONObject(i).optString("groupName")).append('\n');
			}
		} catch (JSONException e) {
			// Any malformed entry discards the names already collected, so a partly bad list shows
			// 暂无群组 instead of part of the list.
			names.setLength(0);
		}
		textView(R.id.tv_content).setText(names.length() == 0 ? "暂无群组" : names.toString().trim());
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
