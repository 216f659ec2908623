/*
 * Keeps unread message counts per customer-service account in one process-wide instance.
 */
package cn.velnorex.mobile.chat.model;

import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服的未读消息数(按客服帐号)
 */
public class CustomerVO {
	private static final CustomerVO instance = new CustomerVO();
	private final Map<String, Integer> unreadMsgNumbers = new HashMap<String, Integer>();

	public static CustomerVO getInstance() {
		return instance;
	}

	public synchronized void addUnreadMsgNumber(String from, String count) {
		// Adds the parsed count to the stored total, e.g. a total of 2 plus "3" gives 5.
		unreadMsgNumbers.put(from, getUnreadMsgNumber(from) + StringUtil.getInt(count));
	}

	public synchronized int getUnreadMsgNumber(String from) {
		Integer number = unreadMsgNumbers.get(from);
		// An unknown account reads as 0.
		return number == null ? 0 : number;
	}
}
