/*
 * Describes one shop found by a search: its picture, score, sales and goods counts, plus a short
 * list of its goods in nested GoodsListBean entries. All values are strings kept exactly as set.
 * The goods list is held by reference, so changes made through getGoodsList show up in this
 * object. goodsCount is stored apart from goodsList, and nothing here ties it to the list's size.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * A shop search result with a few of its goods.
 */
public class ShopsListEntity {
    private String shopId;
    private String shopName;
    private String shopImgUrl;
    /**
     * Text as received, so it must be parsed before shops are sorted or compared by score.
     */
    private String shopScore;
    private String sellCount;
    /**
     * A separate string, not derived from goodsList, so the two can differ.
     */
    private String goodsCount;
    private List<GoodsListBean> goodsList;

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

    public String getShopScore() {
        return shopScore;
    }

    public void setShopScore(String shopScore) {
        this.shopScore = shopScore;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One goods preview of the shop, with only an id, a picture and a price; it carries no name.
     */
    public static class GoodsListBean {
        private String goodsId;
        private String imgUrl;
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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }
}
