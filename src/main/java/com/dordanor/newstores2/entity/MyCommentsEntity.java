/*
 * Carries one of the user's goods reviews and its optional follow-up: the goods, the score, the
 * review text, the attached image paths, the follow-up text and the review date. All ten fields
 * are strings stored and returned as set. Splitting images, decoding the texts and parsing the
 * score or the interval all fall to the reader.
 */
package com.dordanor.newstores2.entity;

/**
 * One of the user's reviews: content and secondContent are URL-encoded, images is a
 * comma-separated path list, secondInterval the days until the follow-up.
 */
public class MyCommentsEntity {
    private String goodsId;
    private String imgUrl;
    private String goodsName;
    private String goodsType;
    /**
     * Text, not a number, so it must be parsed before stars are drawn or scores are averaged.
     */
    private String score;
    private String content;
    /**
     * Example: "a.jpg,b.jpg" splits on the comma into two paths.
     */
    private String images;
    /**
     * Stored as text, for example "7", and it must be parsed before any date arithmetic.
     */
    private String secondInterval;
    private String secondContent;
    private String commentDate;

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

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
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

    public String getSecondInterval() {
        return secondInterval;
    }

    public void setSecondInterval(String secondInterval) {
        this.secondInterval = secondInterval;
    }

    public String getSecondContent() {
        return secondContent;
    }

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
