/*
 * Holds one home page section cell: the special it leads to, its picture address, a title and a
 * subtitle, each a string stored as set. No field is checked, so a null specialId is simply
 * returned as null.
 */
package com.dordanor.newstores2.entity;

/**
 * One cell of a home page section; it opens the special page of specialId.
 */
public class MarketBean {
    private String specialId;
    private String imgUrl;
    private String title;
    private String subTitle;

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
