package com.dordanor.fenxiao.bean;

/**
 * One fan of the fans-by-level list (Gson target).
 */
public class FansLevelBean {
	/**
	 * Any field absent from the server's JSON stays null after Gson parsing.
	 */
	private String name;// 昵称
	private String headImg;// 头像地址
	private String phone;// 手机号
	private String time;// 注册时间

	public String getName() {
		return name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}
}
