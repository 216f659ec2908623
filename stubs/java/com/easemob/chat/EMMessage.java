// Stand-in for the Easemob chat SDK (not served): one chat message with its body and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type { TXT, IMAGE, VOICE, LOCATION, FILE }

	public enum ChatType { Chat, GroupChat }

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private String msgId = UUID.randomUUID().toString();
	private Object body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type);
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public Object getBody() {
		return body;
	}

	public void addBody(Object body) {
		this.body = body;
	}

	/**
	 * Only string attributes are kept here, whereas the SDK's EMMessage also takes int and boolean
	 * values.
	 */
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defValue) {
		String value = attributes.get(name);
		return value == null ? defValue : value;
	}
}
