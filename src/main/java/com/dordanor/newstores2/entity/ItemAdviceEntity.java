/*
 * Describes one order as the complaints and suggestions screen needs it: the order ids, the shop
 * name, the state of the user's suggestion, its text and the reply, and the order's goods in
 * nested GoodsListBean entries. Each value is stored and returned unchanged, so decoding the texts
 * and reading the state code are left to the caller. The goods list is held by reference, so edits
 * made through getGoodsList change this object.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * An order for complaints and suggestions: proposeState "0" not yet sent, "1" sent; propose and
 * proposeAnswer are URL-encoded.
 */
public class ItemAdviceEntity {
    /**
     * orderId and orderNum are separate fields, and nothing here keeps one in step with the other.
     */
    private String orderId;
    private String orderNum;
    private String shopName;
    /**
     * Kept as text. Only "0" and "1" carry a meaning, and any other value, null included, is
     * stored as given.
     */
    private String proposeState;
    private String propose;
    private String proposeAnswer;
    private List<GoodsListBean> goodsList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getProposeState() {
        return proposeState;
    }

    public void setProposeState(String proposeState) {
        this.proposeState = proposeState;
    }

    public String getPropose() {
        return propose;
    }

    public void setPropose(String propose) {
        this.propose = propose;
    }

    public String getProposeAnswer() {
        return proposeAnswer;
    }

    public void setProposeAnswer(String proposeAnswer) {
        this.proposeAnswer = proposeAnswer;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One goods of the order; its type and count are strings kept exactly as received, so the
     * count must be parsed before any arithmetic.
     */
    public static class GoodsListBean {
        private String goodsId;
        private String goodsName;
        private String goodsType;
        private String goodsCount;
        private String imgUrl;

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

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
