/*
 * Read-only holder for one featured item of a partner merchant, listed in BusinessVO.rows. It
 * exposes getters only.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * 合盟商家的最新精品
 */
public class BusinessADVO {
	private String title;
	private String time;
	private String file_path; // 图片
	private String content; // 详情网页地址

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getContent() {
		return content;
	}
}
