/*
 * Carries one goods entry as plain strings plus a boolean selection flag, with a getter and setter
 * for each field and no logic between them.
 */
package cn.dordanor.manystores.entity;

/**
 * A goods entry of the goods lists. ischeck is the list's selection state.
 * Setters are there for fastjson, which fills through them.
 */
public class Goods {
	private String goodsId;
	private String goodsName;
	private String title;
	/**
	 * Four price fields and two image fields sit side by side, and nothing here derives one from
	 * another. A reader must use the one its source filled, because the rest stay null.
	 */
	private String goodsPrice;
	private String price;
	private String oldPrice;
	private String downPrice;
	private String imgUrl;
	private String goodsImgUrl;
	private String status;
	/**
	 * Primitive, so it starts false for every new instance. The getter is named isIscheck, which
	 * JavaBeans tooling maps back to the property name ischeck.
	 */
	private boolean ischeck;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getDownPrice() {
		return downPrice;
	}

	public void setDownPrice(String downPrice) {
		this.downPrice = downPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}

	public void setGoodsImgUrl(String goodsImgUrl) {
		this.goodsImgUrl = goodsImgUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
