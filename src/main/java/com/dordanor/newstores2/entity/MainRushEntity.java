/*
 * Holds the limited-purchase goods for the main page with two strings, limitPoint and limitTime,
 * kept exactly as given and never parsed here.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * 首页获得限购商品集合
 */

public class MainRushEntity {
    private String limitPoint;
    private String limitTime;
    /**
     * Null until setLimitGoods is called.
     */
    private List<LimitGoodsBean> limitGoods;

    public String getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(String limitPoint) {
        this.limitPoint = limitPoint;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public List<LimitGoodsBean> getLimitGoods() {
        return limitGoods;
    }

    public void setLimitGoods(List<LimitGoodsBean> limitGoods) {
        this.limitGoods = limitGoods;
    }
}
