package com.dordanor.fenxiao.bean;

/**
 * One member of the distributor's team (Gson target).
 */
public class TeamBean {
	private String name;// 姓名
	private String phone;// 手机号
	/**
	 * Grade stays the server's string; no mapping to a level happens here.
	 */
	private String grade;// 等级
	private String time;// 加入时间

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getGrade() {
		return grade;
	}

	public String getTime() {
		return time;
	}
}
