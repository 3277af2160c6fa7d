/*
 * Holds one suggested goods for the home page: its id, picture address, title and price. All four
 * are strings that are set and read without checks, and the price stays text, so callers parse it
 * before doing any arithmetic.
 */
package com.dordanor.newstores2.entity;

/**
 * A "guess you like" goods of the home page.
 */
public class GussYourLikeEntity {
    private String goodsId;
    private String imgUrl;
    private String title;
    private String price;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
