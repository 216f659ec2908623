/*
 * Read-only holder for a partner merchant's phone, address, banner images and map position, with
 * its featured items as a list of BusinessADVO.
 */
package cn.velnorex.mobile.carservice.model;

import java.util.List;

/**
 * 合盟商家
 */
public class BusinessVO {
	private String tele; // 联系电话
	private String addr; // 地址
	private String file_path; // banner 图片，逗号分隔
	private String lat;
	private String lon;
	private List<BusinessADVO> rows; // 最新精品

	public String getTele() {
		return tele;
	}

	public String getAddr() {
		return addr;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * Stays null unless the field was filled.
	 */
	public List<BusinessADVO> getRows() {
		return rows;
	}
}
