package cn.dordanor.manystores.entity;

/**
 * A brand in the category page's brand grid.
 */
public class Brand {
	private String brandId;
	private String brandName;
	/**
	 * There are no setters, and any field left unset reads as null.
	 */
	private String imgUrl;

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
