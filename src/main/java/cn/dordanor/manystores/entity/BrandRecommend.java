package cn.dordanor.manystores.entity;

/**
 * A recommended brand of the brand hall; a click opens its shop.
 * imgUrl and brandName are what its grid shows.
 */
public class BrandRecommend {
	/**
	 * shopId is used for the click; the grid does not show it.
	 */
	private String shopId;
	private String imgUrl;
	private String brandName;

	public String getShopId() {
		return shopId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getBrandName() {
		return brandName;
	}
}
