package com.dordanor.fenxiao.bean;

/**
 * One shop of the shop search results (Gson target).
 */
public class SeekShop {
	private String shopId;// 店铺ID
	private String shopName;// 店铺名称
	private String shopImgUrl;// 店铺图片, relative to img_url
	/**
	 * Counts are kept as the server's strings; a missing one stays null after Gson parsing.
	 */
	private String sellCount;// 销量
	private String goodsCount;// 商品数

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public String getSellCount() {
		return sellCount;
	}

	public String getGoodsCount() {
		return goodsCount;
	}
}
