package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A red packet of a shop, with some of the shop's goods.
 */
public class Hongbao {
	private String id;
	/**
	 * The amount is a string; parse it before any sum.
	 */
	private String preferentialMoney;
	private ShopInfo shopInfo;
	/**
	 * Reuses Goods, so each entry's ischeck starts false.
	 */
	private List<Goods> goodsInfo;

	public String getId() {
		return id;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public List<Goods> getGoodsInfo() {
		return goodsInfo;
	}
}
