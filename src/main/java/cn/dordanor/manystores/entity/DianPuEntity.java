/*
 * A read-only shop-page model: every field has a getter and none has a setter, so values are set
 * only from outside. The counts and the collected and VIP flags are strings, not numbers or
 * booleans. The three lists stay null unless they are filled.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A shop's home page: its profile, counts, banner goods and goods lists.
 */
public class DianPuEntity {
	private String shopId;
	private String shopName;
	private String shopImgUrl;
	private String shopPhone;
	private String collectedCount;
	private String isCollected;
	private String allCount;
	private String newCount;
	private String hotCount;
	private String isVipShop;
	/**
	 * Recommended goods reuse the Banner type, so each one carries an image, a type and goods or
	 * shop ids, the way a banner slide does.
	 */
	private List<Banner> recommendGoods;
	private List<Goods> newGoodsList;
	private List<Goods> hotGoodsList;

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public String getCollectedCount() {
		return collectedCount;
	}

	public String getIsCollected() {
		return isCollected;
	}

	public String getAllCount() {
		return allCount;
	}

	public String getNewCount() {
		return newCount;
	}

	public String getHotCount() {
		return hotCount;
	}

	public String getIsVipShop() {
		return isVipShop;
	}

	public List<Banner> getRecommendGoods() {
		return recommendGoods;
	}

	public List<Goods> getNewGoodsList() {
		return newGoodsList;
	}

	public List<Goods> getHotGoodsList() {
		return hotGoodsList;
	}
}
