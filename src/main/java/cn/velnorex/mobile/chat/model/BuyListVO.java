/*
 * Read-only holder for one purchase request shown by AdapterBuyList. Its status codes match
 * AdapterBuyList's STATUS_ constants.
 */
package cn.velnorex.mobile.chat.model;

/**
 * 求购单
 */
public class BuyListVO {
	private String purId; // 求购单号
	private String custName; // 求购人
	private String tele; // 联系电话
	private String carType; // 求购车型
	private String createTime; // 发布时间
	private String status; // 状态: 0待处理 1已接受 2已拒绝

	public String getPurId() {
		return purId;
	}

	public String getCustName() {
		return custName;
	}

	public String getTele() {
		return tele;
	}

	public String getCarType() {
		return carType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}
}
