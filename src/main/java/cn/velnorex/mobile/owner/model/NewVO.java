/*
 * Mutable news item whose id, title, publish time and content are all kept as strings. NewMarketVO
 * and NewSaleVO extend it without adding fields, so only the subclass type tells the news
 * category.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 资讯
 */
public class NewVO {
	private String id;
	private String title; // 标题
	private String time; // 发布时间
	private String content; // 内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
