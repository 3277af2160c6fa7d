/*
 * Carries one goods from the search results as strings with plain getters and setters and does no
 * parsing or checks. Price and sale count stay as text, and the reader has to split goodsMark on
 * commas to learn which badges apply.
 */
package com.dordanor.newstores2.entity;

/**
 * A goods search result; goodsMark is a comma-separated list of "0" free post, "1" coupon,
 * "2" red packet.
 */
public class GoodsListEntity {
    private String goodsId;
    private String imgUrl;
    private String goodsName;
    private String address;
    private String goodsPrice;
    /**
     * Example: "0,2" reads as free post plus red packet; the codes come in whatever order the text
     * holds them.
     */
    private String goodsMark;
    /**
     * Text as received, not a number, so it must be parsed before sales are compared or sorted.
     */
    private String saleCount;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsMark() {
        return goodsMark;
    }

    public void setGoodsMark(String goodsMark) {
        this.goodsMark = goodsMark;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }
}
