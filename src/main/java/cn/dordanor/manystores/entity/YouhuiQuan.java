/*
 * Holds one coupon record through getters and setters with no logic of its own. It does not
 * implement Parcelable, unlike the detail entity. shopInfo is the only field that starts non-null.
 */
package cn.dordanor.manystores.entity;

public class YouhuiQuan {
    private String Id;//记录ID
    private String preferentialMoney;//优惠金额
    private String preferentialType;//优惠券类型
    private String limitMoney;//满足金额
    private String beginDate;//开始时间
    private String invalidDate;//失效时间
    /**
     * Starts as a fresh ShopInfo, so getShopInfo returns a non-null object unless setShopInfo is
     * later given null.
     */
    private ShopInfo shopInfo = new ShopInfo();
    private String actionName;
    private String useState;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPreferentialMoney() {
        return preferentialMoney;
    }

    public void setPreferentialMoney(String preferentialMoney) {
        this.preferentialMoney = preferentialMoney;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getUseState() {
        return useState;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }

    /**
     * Returns the held instance, so changes through it change this coupon.
     */
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * Replaces the default instance; passing null makes getShopInfo return null.
     */
    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
