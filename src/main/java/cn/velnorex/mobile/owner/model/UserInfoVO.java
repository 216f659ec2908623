/*
 * Read-only user profile with no setters, so only reflection such as Gson can fill its snake_case
 * fields.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 用户资料
 */
public class UserInfoVO {
	private String head_path;
	private String nick_name;
	private String tele;
	private String car_chepai;

	public String getHead_path() {
		return head_path;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getTele() {
		return tele;
	}

	public String getCar_chepai() {
		return car_chepai;
	}
}
