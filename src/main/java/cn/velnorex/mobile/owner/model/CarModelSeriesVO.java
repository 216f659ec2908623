/*
 * Id and display name of one brand, series or model choice; it is Serializable so it can be put in
 * intent extras, and it has no setters.
 */
package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 车品牌、车系或车型
 */
public class CarModelSeriesVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;// 名称

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

}
