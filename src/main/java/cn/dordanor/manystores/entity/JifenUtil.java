/*
 * Pairs the reply's result string with the list of points records; both are read-only and null if
 * absent.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying points records.
 */
public class JifenUtil {
	private String result;
	private List<Jifen> info;

	public String getResult() {
		return result;
	}

	public List<Jifen> getInfo() {
		return info;
	}
}
