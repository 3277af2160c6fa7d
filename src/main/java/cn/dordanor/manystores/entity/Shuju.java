package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The second-level categories loaded for one first-level category id.
 */
public class Shuju {
	private String typeId;
	private List<Erji> erjis;

	public Shuju() {
	}

	/**
	 * Stores the list as passed, not a copy, so later changes to it show here too.
	 */
	public Shuju(String typeId, List<Erji> erjis) {
		this.typeId = typeId;
		this.erjis = erjis;
	}
}
