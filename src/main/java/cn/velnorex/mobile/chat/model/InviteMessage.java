/*
 * Mutable holder for one friend or group invitation message. InviteMessgeDao saves its fields and
 * stores status as the enum's ordinal.
 */
package cn.velnorex.mobile.chat.model;

/**
 * 好友、群组的邀请(申请)消息
 */
public class InviteMessage {
	private String from;
	/**
	 * Saved into the INTEGER time column.
	 */
	private long time;
	private String reason;
	private String groupId;
	private String groupName;
	private InviteMesageStatus status;

	/**
	 * Constant order matters: ordinals 0, 1 and 2 are the values InviteMessgeDao writes to the
	 * status column.
	 */
	public enum InviteMesageStatus {
		/** 被邀请(申请加好友) */
		BEINVITEED,
		/** 被同意 */
		BEAGREED,
		/** 被申请(申请加群) */
		BEAPPLYED
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
}
