/*
 * Carries one limited-sale good as eleven string fields: id, image URL, name, description, sale
 * and normal price, total and bought counts, state, limit point and start date. Each field is
 * returned exactly as last set and starts null. Prices, counts and the date stay text, so any
 * arithmetic or comparison needs parsing by the caller, which must also handle null or non-numeric
 * values.
 */
package com.dordanor.newstores2.entity;

public class RushGoodsEntity {
    private String goodsId;
    private String imgUrl;
    private String goodsName;
    private String goodsInfo;
    /**
     * Both prices are text, so comparing them as strings misorders values of different length; for
     * example, "9" sorts after "10".
     */
    private String goodsLimitPrice;
    private String goodsPrice;
    /**
     * Counts are text as well; remaining stock is total minus bought once both are parsed, so
     * "100" and "40" give 60.
     */
    private String totalGoodsCount;
    private String boughtGoodsCount;
    private String limitState;
    private String limitPoint;
    /**
     * No format is enforced here; whatever string is supplied is kept.
     */
    private String startDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(String limitPoint) {
        this.limitPoint = limitPoint;
    }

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

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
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

    public String getTotalGoodsCount() {
        return totalGoodsCount;
    }

    public void setTotalGoodsCount(String totalGoodsCount) {
        this.totalGoodsCount = totalGoodsCount;
    }

    public String getBoughtGoodsCount() {
        return boughtGoodsCount;
    }

    public void setBoughtGoodsCount(String boughtGoodsCount) {
        this.boughtGoodsCount = boughtGoodsCount;
    }

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }
}
