package com.dordanor.newstores2.entity;

import cn.dordanor.manystores.entity.ShopCarEntity;
import java.util.List;

/**
 * The goods chosen for an order, by shop, handed to ConfirmOrderActivity as JSON.
 */
public class ChooseBuyEntity {
    private String userId;
    /**
     * The field names become the keys of the JSON read by ConfirmOrderActivity, so renaming one
     * breaks that hand-off.
     */
    private List<ShopCarEntity> shopInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ShopCarEntity> getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(List<ShopCarEntity> shopInfo) {
        this.shopInfo = shopInfo;
    }
}
