/*
 * Serializable record of one of the user's cars. Only status has a setter, so code elsewhere can
 * mark or unmark the current car ("1") on an instance it already holds; the other fields can only
 * be filled by reflection.
 */
package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 我的车辆
 */
public class CarVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String carId;
	private String chepai;// 车牌
	private String deviceId;
	private String userId;
	private String status;// "1" 当前选中
	private String usedOil;
	private String regLicenseTime;
	/**
	 * Kept as a string; a preference with the same name is compared against "1" by
	 * HttpUtil.getVirtual.
	 */
	private String isBandObd;

	public String getCarId() {
		return carId;
	}

	public String getChepai() {
		return chepai;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsedOil() {
		return usedOil;
	}

	public String getRegLicenseTime() {
		return regLicenseTime;
	}

	public String getIsBandObd() {
		return isBandObd;
	}

}
