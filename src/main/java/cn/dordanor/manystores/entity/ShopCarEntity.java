/*
 * Every field is a plain getter-setter pair with no logic. Nothing keeps allPrice in step with
 * goodsInfo or the chosen texts in step with the choice lists, so callers must update them
 * together.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One shop of the cart with its goods, and what the order screens add to it:
 * subtotal, coupon and delivery choices, their texts and the buyer's message.
 * It goes through fastjson both ways, so every field has a getter and a setter.
 */
public class ShopCarEntity implements Serializable {
	/**
	 * Fixed at 1, so stored instances stay readable after the class gains or loses fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a new shop starts unpicked; nothing here ties it to the check flags of its
	 * goods lines.
	 */
	private boolean check;
	private String shopId;
	private String shopName;
	private String shopImage;
	private String goodsMark;
	private List<GoodsInfoEntity> goodsInfo;
	/**
	 * A double, not text like the goods prices, so it starts at 0.0. Sums computed with it can
	 * pick up binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double allPrice;
	private List<CanUseYouhuiEntity> canUseYouhuiEntity;
	private List<CanUsePeisongEntity> canUsePeisongEntity;
	/**
	 * Starts null, like youhui and peisong; only liuyan below has a default.
	 */
	private String preferentialId;
	private String youhui;
	private String peisong;
	/**
	 * Starts as an empty string rather than null, so code may call String methods on it or send it
	 * on without a null check, unless a caller sets it to null.
	 */
	private String liuyan = "";

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public String getGoodsMark() {
		return goodsMark;
	}

	public void setGoodsMark(String goodsMark) {
		this.goodsMark = goodsMark;
	}

	public List<GoodsInfoEntity> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodsInfoEntity> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public double getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(double allPrice) {
		this.allPrice = allPrice;
	}

	public List<CanUseYouhuiEntity> getCanUseYouhuiEntity() {
		return canUseYouhuiEntity;
	}

	public void setCanUseYouhuiEntity(List<CanUseYouhuiEntity> canUseYouhuiEntity) {
		this.canUseYouhuiEntity = canUseYouhuiEntity;
	}

	public List<CanUsePeisongEntity> getCanUsePeisongEntity() {
		return canUsePeisongEntity;
	}

	public void setCanUsePeisongEntity(List<CanUsePeisongEntity> canUsePeisongEntity) {
		this.canUsePeisongEntity = canUsePeisongEntity;
	}

	public String getPreferentialId() {
		return preferentialId;
	}

	public void setPreferentialId(String preferentialId) {
		this.preferentialId = preferentialId;
	}

	public String getYouhui() {
		return youhui;
	}

	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}

	public String getPeisong() {
		return peisong;
	}

	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}

	public String getLiuyan() {
		return liuyan;
	}

	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}
}
