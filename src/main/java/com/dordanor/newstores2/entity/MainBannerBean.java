/*
 * Plain holder for three lists of BannerBean, one each for the top, middle and bottom slots. Each
 * list is null until its setter is called.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

public class MainBannerBean {

    private List<BannerBean> TopBanner;
    private List<BannerBean> MiddleBanner;
    private List<BannerBean> BottomBanner;

    public List<BannerBean> getTopBanner() {
        return TopBanner;
    }

    public void setTopBanner(List<BannerBean> TopBanner) {
        this.TopBanner = TopBanner;
    }

    public List<BannerBean> getMiddleBanner() {
        return MiddleBanner;
    }

    /**
     * The parameter name differs from the field, but the value still goes to MiddleBanner.
     */
    public void setMiddleBanner(List<BannerBean> MiddlepBanner) {
        this.MiddleBanner = MiddlepBanner;
    }

    public List<BannerBean> getBottomBanner() {
        return BottomBanner;
    }

    public void setBottomBanner(List<BannerBean> BottomBanner) {
        this.BottomBanner = BottomBanner;
    }
}
