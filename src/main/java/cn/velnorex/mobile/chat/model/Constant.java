/*
 * Maps push tipType keys to display names, split into contact tips and group tips, and fills both
 * maps once when the class loads.
 */
package cn.velnorex.mobile.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息类型(tipType)
 */
public class Constant {
	private static final Map<String, String> contactTipType = new HashMap<String, String>();
	private static final Map<String, String> groupTipType = new HashMap<String, String>();

	static {
		contactTipType.put("applyFriend", "申请好友");
		contactTipType.put("agreeFriend", "同意好友");

		groupTipType.put("applyGroup", "申请加群");
		groupTipType.put("agreeJoinGroup", "同意加群");
		groupTipType.put("inviteUserToGroup", "邀请进群");
		groupTipType.put("delUserFromGroup", "移出群组");
		groupTipType.put("delGroup", "解散群组");
	}

	/** 联系人消息类型 */
	public static Map<String, String> getContactTipType() {
		// Returns the shared mutable map itself, so a change by one caller is seen by every later
		// caller.
		return contactTipType;
	}

	/** 群组消息类型 */
	public static Map<String, String> getGroupTipType() {
		return groupTipType;
	}
}
