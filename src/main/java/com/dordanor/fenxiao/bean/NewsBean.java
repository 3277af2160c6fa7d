package com.dordanor.fenxiao.bean;

/**
 * One news item (Gson target).
 */
public class NewsBean {
	/**
	 * Any field missing from the JSON stays null after Gson parsing.
	 */
	private String title;// 标题
	private String content;// 内容
	private String time;// 发布时间

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
