/*
 * Models the data of the review follow-up screen in three levels: the order's goods list, each
 * goods with its first review, and the review itself. The text the user types lives in supplement
 * beside the goods and not in the review bean, so editing it leaves the loaded review untouched.
 * All values are strings, lists or beans stored as set, and the nested list and bean are held by
 * reference.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * The first reviews of an order's goods, to which the user adds a follow-up.
 */
public class SupplementEntity {
    private List<CommentGoodsInfoBean> goodsInfo;

    public List<CommentGoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<CommentGoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * supplement is the follow-up text typed on this screen.
     */
    public static class CommentGoodsInfoBean {
        private String goodsId;
        private String goodsName;
        private String goodsPhoto;
        /**
         * Null until it is set; nothing here trims it or checks it for being empty.
         */
        private String supplement;
        /**
         * Returned as null when it was never set, so readers of its score or content must allow
         * for that.
         */
        private CommentInfoBean commentInfo;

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

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            this.goodsPhoto = goodsPhoto;
        }

        public String getSupplement() {
            return supplement;
        }

        public void setSupplement(String supplement) {
            this.supplement = supplement;
        }

        public CommentInfoBean getCommentInfo() {
            return commentInfo;
        }

        public void setCommentInfo(CommentInfoBean commentInfo) {
            this.commentInfo = commentInfo;
        }

        /**
         * The first review: content URL-encoded, images comma-separated.
         */
        public static class CommentInfoBean {
            private String commeneId;
            /**
             * Text, not a number, so it must be parsed before stars are drawn.
             */
            private String score;
            private String content;
            /**
             * Example: "1.jpg,2.jpg,3.jpg" holds three paths separated by commas.
             */
            private String images;

            public String getCommeneId() {
                return commeneId;
            }

            public void setCommeneId(String commeneId) {
                this.commeneId = commeneId;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }
        }
    }
}
