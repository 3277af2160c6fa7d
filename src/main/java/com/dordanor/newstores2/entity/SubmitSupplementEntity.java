/*
 * Builds the body of a follow-up review submission: order, user and shop ids at the top, and one
 * CommentInfoBean per goods below. Every field is a string or a list stored as set, and nothing
 * here checks that the goods entries belong to the order or that their texts are non-empty.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * Follow-up reviews sent as JSON: one CommentInfoBean per goods the user wrote on.
 */
public class SubmitSupplementEntity {
    private String orderId;
    private String userId;
    private String shopId;
    /**
     * Held by reference, so entries added to the returned list become part of this object.
     */
    private List<CommentInfoBean> commentInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<CommentInfoBean> getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(List<CommentInfoBean> commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * One goods' entry in the submission. Its three strings are stored exactly as given, so any
     * encoding of content has to happen before it is set.
     */
    public static class CommentInfoBean {
        private String commeneId;
        private String goodsId;
        private String content;

        public String getCommeneId() {
            return commeneId;
        }

        public void setCommeneId(String commeneId) {
            this.commeneId = commeneId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
