/*
 * Holds a reply's result and message text plus its list of Typeutil categories, read through
 * getters only.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying the first-level categories.
 */
public class Typeutilentity {
	private String result;
	private String message;
	private List<Typeutil> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<Typeutil> getInfo() {
		return info;
	}
}
