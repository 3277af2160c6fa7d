package cn.dordanor.manystores.entity;

/**
 * One slide of a rolling banner. Either imgUrl or image may hold the picture;
 * when image is set it wins.
 */
public class Banner {
	private String id;
	private String type;
	private String imgUrl;
	private String image;
	private String goodsId;
	private String shopId;
	private String adUrl;

	/**
	 * Declaring the one-argument constructor removes Java's default one, so this no-argument one
	 * keeps creation without arguments possible.
	 */
	public Banner() {
	}

	/**
	 * Only imgUrl is set; every other field stays null.
	 */
	public Banner(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImage() {
		return image;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
