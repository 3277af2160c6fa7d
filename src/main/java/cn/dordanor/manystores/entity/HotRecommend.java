package cn.dordanor.manystores.entity;

/**
 * A hot-sale entry of the brand hall list.
 */
public class HotRecommend {
	/**
	 * Entries point at a shop by shopId, not at a goods.
	 */
	private String shopId;
	private String title;
	private String imgUrl;

	public String getShopId() {
		return shopId;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
