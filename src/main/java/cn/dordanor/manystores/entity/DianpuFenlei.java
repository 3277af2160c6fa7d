package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A shop's own categories, first and second level.
 */
public class DianpuFenlei {
	private List<DpYijifenlei> oneLevel;
	/**
	 * Both levels are typed DpYijifenlei.
	 */
	private List<DpYijifenlei> twoLevel;

	public List<DpYijifenlei> getOneLevel() {
		return oneLevel;
	}

	public List<DpYijifenlei> getTwoLevel() {
		return twoLevel;
	}
}
