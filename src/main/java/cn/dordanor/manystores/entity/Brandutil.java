/*
 * A read-only brand-list reply: result and message strings plus the Brand entries in info, each
 * null unless filled.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying the brand list.
 */
public class Brandutil {
	private String result;
	private String message;
	private List<Brand> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<Brand> getInfo() {
		return info;
	}
}
