package cn.dordanor.manystores.entity;

/**
 * A flash-sale goods; time is the seconds left, run down as a countdown.
 */
public class MiaoSha {
	private String goodsId;
	private String description;
	private String time;

	public String getGoodsId() {
		return goodsId;
	}

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}
}
