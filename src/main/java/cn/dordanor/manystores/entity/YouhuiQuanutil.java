/*
 * Holds a reply's result and message text and a list of YouhuiQuan entries, read back through
 * getters only.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying the user's coupons.
 */
public class YouhuiQuanutil {
	private String result;
	private String message;
	private List<YouhuiQuan> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<YouhuiQuan> getInfo() {
		return info;
	}
}
