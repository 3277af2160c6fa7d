/*
 * Pairs a list of BannerBean with two plain strings, limitTime and limitState, stored as given;
 * nothing here parses the time or restricts the state.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

public class RushBannerEntity {

    /**
     * Null until setBannerList is called.
     */
    private List<BannerBean> bannerList;
    private String limitTime;
    private String limitState;


    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }


    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }
}
