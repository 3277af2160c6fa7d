package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A second-level goods category with its third-level categories.
 */
public class Erji {
	/**
	 * Stays null unless the reply fills it, so check it before looping.
	 */
	private String typeName;
	/**
	 * Each entry is one third-level category under typeName.
	 */
	private List<Typeutil> thirdType;

	public String getTypeName() {
		return typeName;
	}

	public List<Typeutil> getThirdType() {
		return thirdType;
	}
}
