// Stand-in for the Easemob chat SDK (not served): keeps messages and conversations in memory; deliverMessage(msg)
// plays a message's arrival and disconnect(error) the loss of the connection (e.g. "conflict": logged in elsewhere).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	/** 收到消息时的回调 */
	public interface MessageListener {
		void onMessage(EMMessage message);
	}

	private static final EMChatManager instance = new EMChatManager();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private MessageListener messageListener;
	private boolean activityResumed;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void addConnectionListener(ConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void setMessageListener(MessageListener listener) {
		messageListener = listener;
	}

	/** 界面回到前台 */
	public void activityResumed() {
		activityResumed = true;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return msgId == null ? null : messages.get(msgId);
	}

	public synchronized EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	/** 保存一条消息(不计未读) */
	public void saveMessage(EMMessage message) {
		store(message, false);
	}

	/** 所有会话的未读消息数 */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** 一条消息到达：保存、计入会话未读数，交给消息监听 */
	public void deliverMessage(EMMessage message) {
		store(message, true);
		MessageListener listener = messageListener;
		if (listener != null) {
			listener.onMessage(message);
		}
	}

	/** 连接断开(如 "conflict"：帐号在别处登录)，通知所有连接监听 */
	public void disconnect(String errorString) {
		List<ConnectionListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<ConnectionListener>(connectionListeners);
		}
		for (ConnectionListener listener : listeners) {
			listener.onDisConnected(errorString);
		}
	}

	private synchronized void store(EMMessage message, boolean unread) {
		messages.put(message.getMsgId(), message);
		String user = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		getConversation(user).addMessage(message, unread);
	}
}
