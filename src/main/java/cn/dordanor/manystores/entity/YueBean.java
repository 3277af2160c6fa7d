/*
 * Read-only balance entry with title, date, isAdd, amount and userRank. Each is a String, so
 * amount must be parsed before any arithmetic and isAdd is matched as text.
 */
package cn.dordanor.manystores.entity;

/**
 * A balance record. isAdd "1" is income, "0" spending.
 */
public class YueBean {
	private String title;
	private String date;
	private String isAdd;
	private String amount;
	private String userRank;

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public String getAmount() {
		return amount;
	}

	public String getUserRank() {
		return userRank;
	}
}
