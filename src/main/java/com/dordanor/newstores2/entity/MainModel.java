/*
 * Plain holder for seven separate lists of MarketBean, each under its own section name, with one
 * getter and setter pair per list. Nothing here copies or checks the lists: each getter returns
 * the reference last passed to its setter, or null if that setter was never called.
 */
package com.dordanor.newstores2.entity;

import java.util.List;

public class MainModel {

    /**
     * Every section shares the MarketBean element type, so any of these lists can go through the
     * same handling. Each starts null, so check for null before iterating.
     */
    private List<MarketBean> HotMarket;
    private List<MarketBean> BenefitModel;
    private List<MarketBean> LifeModel;
    private List<MarketBean> QualityModel;
    private List<MarketBean> SpecialModel;
    private List<MarketBean> RecommendShop;
    private List<MarketBean> TodayRecommend;

    public List<MarketBean> getHotMarket() {
        return HotMarket;
    }

    public void setHotMarket(List<MarketBean> HotMarket) {
        this.HotMarket = HotMarket;
    }

    public List<MarketBean> getBenefitModel() {
        return BenefitModel;
    }

    public void setBenefitModel(List<MarketBean> BenefitModel) {
        this.BenefitModel = BenefitModel;
    }

    public List<MarketBean> getLifeModel() {
        return LifeModel;
    }

    public void setLifeModel(List<MarketBean> LifeModel) {
        this.LifeModel = LifeModel;
    }

    public List<MarketBean> getQualityModel() {
        return QualityModel;
    }

    public void setQualityModel(List<MarketBean> QualityModel) {
        this.QualityModel = QualityModel;
    }

    public List<MarketBean> getSpecialModel() {
        return SpecialModel;
    }

    public void setSpecialModel(List<MarketBean> SpecialModel) {
        this.SpecialModel = SpecialModel;
    }

    public List<MarketBean> getRecommendShop() {
        return RecommendShop;
    }

    public void setRecommendShop(List<MarketBean> RecommendShop) {
        this.RecommendShop = RecommendShop;
    }

    public List<MarketBean> getTodayRecommend() {
        return TodayRecommend;
    }

    public void setTodayRecommend(List<MarketBean> TodayRecommend) {
        this.TodayRecommend = TodayRecommend;
    }
}
