/*
 * Holds one hot-sale goods as four read-only strings; with no setters, the fields are filled only
 * by reflection and otherwise stay null.
 */
package cn.dordanor.manystores.entity;

/**
 * A hot-sale goods of the home page.
 */
public class Hot {
	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	private String imgUrl;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
