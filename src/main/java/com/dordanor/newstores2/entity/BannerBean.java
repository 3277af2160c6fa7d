package com.dordanor.newstores2.entity;

/**
 * One banner picture; a tap opens the special (specialId) or else the goods (goodsId) it names.
 */
public class BannerBean {
    private String imgUrl;
    private String goodsId;
    /**
     * A tap checks this before goodsId, so leave it empty when the banner should open a goods.
     */
    private String specialId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }
}
