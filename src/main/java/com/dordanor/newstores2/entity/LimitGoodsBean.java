/*
 * Holds one rush-sale goods for the home page with two prices, the limited one and the usual one,
 * all as strings with plain accessors. Nothing here compares or parses the two prices, so a view
 * that shows a saving must parse both itself.
 */
package com.dordanor.newstores2.entity;

/**
 * A goods of the home page rush-sale block.
 */
public class LimitGoodsBean {
    private String goodsId;
    private String imgUrl;
    private String goodsName;
    /**
     * The sale price, kept apart from goodsPrice below; both are text.
     */
    private String goodsLimitPrice;
    private String goodsPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsLimitPrice() {
        return goodsLimitPrice;
    }

    public void setGoodsLimitPrice(String goodsLimitPrice) {
        this.goodsLimitPrice = goodsLimitPrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
