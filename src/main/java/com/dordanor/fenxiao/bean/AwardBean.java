package com.dordanor.fenxiao.bean;

/**
 * One record of the reward, level-up, withdrawal or promotion lists (Gson target).
 */
public class AwardBean {
	private String title;// 说明
	private String money;// 金额
	private String time;// 时间
	/**
	 * Left null by Gson when a record carries no state field.
	 */
	private String state;// 状态, withdrawals only

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}
}
