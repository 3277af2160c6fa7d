/*
 * Holds one special banner: a display name, an image URL and imgUrlGoodsId, all plain strings
 * returned as set and null until set.
 */
package com.dordanor.newstores2.entity;

public class SpecialBannerEntity {
    private String specialName;
    private String imgUrlGoodsId;
    private String imgUrl;

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getImgUrlGoodsId() {
        return imgUrlGoodsId;
    }

    public void setImgUrlGoodsId(String imgUrlGoodsId) {
        this.imgUrlGoodsId = imgUrlGoodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
