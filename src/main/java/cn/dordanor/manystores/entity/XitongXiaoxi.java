/*
 * Holds a reply's result and message text with its Xiaoxi list; the class declares getters but no
 * setters.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying messages.
 */
public class XitongXiaoxi {
	private String result;
	private String message;
	private List<Xiaoxi> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<Xiaoxi> getInfo() {
		return info;
	}
}
