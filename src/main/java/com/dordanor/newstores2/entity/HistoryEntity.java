/*
 * Groups browsing history by section. Each HistoryEntity pairs a section name with the goods seen
 * in it, and the nested GoodsListBean holds one such goods as four strings. Both levels only store
 * what they are given. The list is kept by reference, so changes made through getGoodsList show up
 * in this object.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * A day of the browsing history and the goods seen on it.
 */
public class HistoryEntity {
    private String sectionName;
    private List<GoodsListBean> goodsList;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One goods inside a history group; its price is text and has to be parsed before any sum or
     * comparison.
     */
    public static class GoodsListBean {
        private String goodsId;
        private String imgUrl;
        private String goodsName;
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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }
}
