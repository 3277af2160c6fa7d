package cn.dordanor.manystores.entity;

/**
 * A shop in the followed-shops list and in coupons. ischeck is the list's
 * selection state. Setters are there for fastjson, which fills through them.
 */
public class ShopInfo {
	private String shopId;
	private String shopName;
	/**
	 * Both shopImgUrl and imgUrl exist; a given reply may fill only one, and the other stays null.
	 */
	private String shopImgUrl;
	private String imgUrl;
	/**
	 * A flag string, not a boolean.
	 */
	private String isVipShop;
	/**
	 * Starts false on every parsed object, so selection does not survive reloading the list.
	 */
	private boolean ischeck;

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

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public void setShopImgUrl(String shopImgUrl) {
		this.shopImgUrl = shopImgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsVipShop() {
		return isVipShop;
	}

	public void setIsVipShop(String isVipShop) {
		this.isVipShop = isVipShop;
	}

	/**
	 * Named isIscheck so bean tools see a property called ischeck.
	 */
	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
