/*
 * Read-only holder of a reply's result text and its list of Tixian entries; no setters.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying withdrawal records.
 */
public class Tixianutil {
	private String result;
	private List<Tixian> info;

	public String getResult() {
		return result;
	}

	public List<Tixian> getInfo() {
		return info;
	}
}
