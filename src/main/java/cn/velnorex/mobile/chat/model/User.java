/*
 * One chat contact, keyed by its chat account, with a nickname and a mutable unread message count
 * that starts at 0.
 */
package cn.velnorex.mobile.chat.model;

/**
 * 联系人
 */
public class User {
	private String username; // 聊天帐号
	private String nick; // 昵称
	private int unreadMsgCount; // 未读消息数

	public User(String username, String nick) {
		this.username = username;
		this.nick = nick;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
