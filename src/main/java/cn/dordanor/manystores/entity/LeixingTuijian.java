package cn.dordanor.manystores.entity;

/**
 * A recommended category card of the home page.
 */
public class LeixingTuijian {
	/**
	 * typeId names the category the card stands for, kept as a string like all ids here.
	 */
	private String typeId;
	private String title;
	private String description;
	private String imgUrl;

	public String getTypeId() {
		return typeId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
