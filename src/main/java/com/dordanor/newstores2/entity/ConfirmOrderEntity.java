package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * One shop's part of an order being confirmed: its goods, the coupons and delivery ways it offers
 * (the chosen one has select set) and the buyer's message (content).
 */
public class ConfirmOrderEntity {
    private String shopId;
    private String shopName;
    private String content;
    private List<GoodsInfoBean> goodsInfo;
    private List<CouponInfoBean> couponInfo;
    private List<TransportTypeInfoBean> transportTypeInfo;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<GoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<CouponInfoBean> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<CouponInfoBean> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public List<TransportTypeInfoBean> getTransportTypeInfo() {
        return transportTypeInfo;
    }

    public void setTransportTypeInfo(List<TransportTypeInfoBean> transportTypeInfo) {
        this.transportTypeInfo = transportTypeInfo;
    }

    /**
     * What this shop's part of the order costs: each goods' price times its count, less the
     * chosen coupon, plus the chosen delivery, never below 0. Unreadable amounts count as 0.
     */
    public double getSubtotal() {
        // Worked case: goods at "12.5" x "2" and "3" x "1" give 28; a selected coupon of "5"
        // leaves 23; a selected delivery of "8" makes 31.
        double total = 0;
        // A null goods list adds nothing, but the coupon and delivery steps below still run.
        if (goodsInfo != null) {
            for (GoodsInfoBean goods : goodsInfo) {
                // The count is parsed as a double too, so "2" and "2.0" both multiply by 2; an
                // empty or malformed price or count zeroes only that line.
                total += toDouble(goods.getGoodsPrice()) * toDouble(goods.getGoodsCount());
            }
        }
        if (couponInfo != null) {
            for (CouponInfoBean coupon : couponInfo) {
                // Only the first coupon marked as selected is taken, and the break keeps any later
                // marked coupon from also being subtracted, so list order decides when two are
                // marked.
                if (coupon.isSelect()) {
                    total -= toDouble(coupon.getPreferentialMoney());
                    break;
                }
            }
        }
        if (transportTypeInfo != null) {
            for (TransportTypeInfoBean transport : transportTypeInfo) {
                // As with coupons, only the first delivery way marked as selected adds its cost.
                if (transport.isSelect()) {
                    total += toDouble(transport.getTransportMoney());
                    break;
                }
            }
        }
        // The clamp runs once, after the delivery is added, so delivery can offset a large coupon:
        // 28 - 40 + 8 = -4 becomes 0, while 28 - 30 + 8 = 6 stays 6.
        return total < 0 ? 0 : total;
    }

    /**
     * Trims before parsing, so " 9.90 " reads as 9.9. Null returns 0 directly, and blank or
     * non-numeric text returns 0 through the caught NumberFormatException.
     */
    private static double toDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One goods line of the shop's part. Only goodsPrice and goodsCount enter getSubtotal; this
     * class does not read the other fields.
     */
    public static class GoodsInfoBean {
        private String goodsId;
        private String goodsName;
        private String goodsPhoto;
        private String goodsType;
        private String goodsPrice;
        private String goodsCount;
        private String shopCarId;
        private String skuid;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            this.goodsPhoto = goodsPhoto;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getShopCarId() {
            return shopCarId;
        }

        public void setShopCarId(String shopCarId) {
            this.shopCarId = shopCarId;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }
    }

    /**
     * A coupon ("0") or red packet ("1") of the shop; an empty id means none.
     */
    public static class CouponInfoBean {
        private String preferentialId;
        private String preferentialMoney;
        private String preferentialType;
        /**
         * Defaults to false, and getSubtotal subtracts money only for the first coupon that has
         * this set.
         */
        private boolean select;

        public String getPreferentialId() {
            return preferentialId;
        }

        public void setPreferentialId(String preferentialId) {
            this.preferentialId = preferentialId;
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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * A delivery way of the shop and its cost.
     */
    public static class TransportTypeInfoBean {
        private String transportId;
        private String transportName;
        private String transportMoney;
        /**
         * Defaults to false, so when no delivery way is marked, no delivery cost is added.
         */
        private boolean select;

        public String getTransportId() {
            return transportId;
        }

        public void setTransportId(String transportId) {
            this.transportId = transportId;
        }

        public String getTransportName() {
            return transportName;
        }

        public void setTransportName(String transportName) {
            this.transportName = transportName;
        }

        public String getTransportMoney() {
            return transportMoney;
        }

        public void setTransportMoney(String transportMoney) {
            this.transportMoney = transportMoney;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
