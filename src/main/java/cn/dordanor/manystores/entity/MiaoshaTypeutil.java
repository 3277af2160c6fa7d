/*
 * Pairs the reply's result and message strings with its list of flash-sale categories; all three
 * are read-only and null when absent.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying flash-sale categories.
 */
public class MiaoshaTypeutil {
	private String result;
	private String message;
	private List<MiaoshaType> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<MiaoshaType> getInfo() {
		return info;
	}
}
