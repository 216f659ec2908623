/*
 * Holds process-wide chat data: a contact map keyed by chat account and the group list as a JSON
 * string. Creating the instance seeds two fixed contacts and starts an asynchronous friend
 * request. Its results are merged in when they arrive, so until then callers see only the fixed
 * contacts. getInstance rebuilds the instance, and so refetches friends, only when the application
 * context differs.
 */
package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.util.Log;

import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 聊天的全局数据：联系人(申请与通知、客服和好友)与群组
 */
public class MainConstant {
	private static final String TAG = MainConstant.class.getSimpleName();
	private static MainConstant instance;

	private final Context context;
	/**
	 * A concurrent map, so reads can overlap the friend callback's writes.
	 */
	private final Map<String, User> contactList = new ConcurrentHashMap<String, User>();
	private String groups;

	private MainConstant(Context context) {
		this.context = context;
		contactList.put("item_new_friends", new User("item_new_friends", "申请与通知"));
		// The fixed contacts use item_ keys, and a friend whose username matched one would replace
		// it.
		contactList.put("item_customer", new User("item_customer", "客服"));
		loadFriends();
	}

	public static synchronized MainConstant getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new MainConstant(app);
		}
		return instance;
	}

	/** 联系人，按聊天帐号 */
	public Map<String, User> getContactList() {
		return contactList;
	}

	/** 群组列表(json 串) */
	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	/** 从网络获取好友列表 */
	private void loadFriends() {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(context, "userId"));
		HttpUtil.get(ConfigApp.HC_QUERY_FRIENDS, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// Expects the friend list as a JSON string at body.results. Any parse failure,
					// or a null list, is logged and leaves the map unchanged.
					String results = new JSONObject(response).getJSONObject("body").getString("results");
					List<User> friends = (List<User>) GsonUtil.getInstance().convertJsonStringToList(results, new TypeToken<List<User>>() {
					}.getType());
					for (User friend : friends) {
						contactList.put(friend.getUsername(), friend);
					}
				} catch (Exception e) {
					Log.e(TAG, "loadFriends() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				Log.i(TAG, "获取好友列表失败:" + error.getMessage());
			}
		});
	}
}
