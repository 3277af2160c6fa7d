package cn.dordanor.manystores.entity;

import com.dordanor.newstores2.entity.RushGoodsEntity;

/**
 * A flash-sale goods: a rush-sale goods (the row type of ItemRushUnderwayAdapter, which
 * MiaoshaActivity lists them with); time is the seconds left, run down as a countdown.
 */
public class MiaoSha extends RushGoodsEntity {
	private String description;
	/**
	 * Seconds as a string; parse before counting down, e.g. "90" is 1 min 30 s.
	 */
	private String time;

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}
}
