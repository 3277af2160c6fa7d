package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying the second-level categories of one category.
 */
public class ErJiutil {
	private String result;
	private String message;
	/**
	 * Items are Erji, and any field left unset reads as null.
	 */
	private List<Erji> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<Erji> getInfo() {
		return info;
	}
}
