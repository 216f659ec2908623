/*
 * Mutable record of one previously used account, with username, password and avatar path. It is
 * filled through the setters and read back when the history is stored or listed.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 登录过的账号（保存在 login_history 中）
 */
public class LoginHistoryVO {
	private String username;
	private String password;
	private String avatar; // 头像路径

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
