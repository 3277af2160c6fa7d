/*
 * Holds one cart goods line: a boolean pick flag plus ids, display text, prices and quantity, all
 * as strings. It can also travel by Java serialization.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * One goods line of a shop in the cart or a direct purchase. check marks it for
 * buying. It goes through fastjson both ways, so every field has a getter and a setter.
 */
public class GoodsInfoEntity implements Serializable {
	/**
	 * Fixed at 1, so Java serialization keeps reading stored instances after fields are added or
	 * removed, and new fields come back with default values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a fresh line starts unpicked (false).
	 */
	private boolean check;
	private String shopCarId;
	private String goodsId;
	private String skuid;
	private String goodsName;
	private String goodsPhoto;
	private String goodsType;
	private String goodsDescr;
	/**
	 * Prices are text, not numbers, so any total must parse them, which fails on null or
	 * non-numeric input.
	 */
	private String goodsPrice;
	private String oldPrice;
	/**
	 * The quantity is also kept as text and needs parsing before use in arithmetic.
	 */
	private String goodsCount;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getShopCarId() {
		return shopCarId;
	}

	public void setShopCarId(String shopCarId) {
		this.shopCarId = shopCarId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getSkuid() {
		return skuid;
	}

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getGoodsDescr() {
		return goodsDescr;
	}

	public void setGoodsDescr(String goodsDescr) {
		this.goodsDescr = goodsDescr;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}
}
