/*
 * Carries one record of string fields, two lists of nested beans and one nested shop bean, with no
 * logic beyond getters, setters and Parcelable support. Every class here writes its fields into a
 * Parcel in a fixed sequence and rebuilds itself by reading them back in the same sequence through
 * its CREATOR, so an instance can cross an Intent or Bundle. The outer writeToParcel hands the
 * lists to the CommentTypeBean and CommentListBean parcel code and the shop record to
 * ShopInfoBean's. Any field added to a class needs a write and a read at matching positions.
 */
package cn.dordanor.manystores.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DianPuDetailEntity implements Parcelable {

    /**
     * Every scalar field is a String, including prices, counts and flags, so numeric or boolean
     * use has to parse them.
     */
    private String goodsId;
    private String goodsName;
    private String goodsPrice;
    private String oldPrice;
    private String expressPrice;
    private String monthSale;
    private String address;
    private String score;
    private String goodsMark;
    private String isCollected;
    private String mainImgs;
    private String allCommentCount;
    private String allStock;
    private String consultCount;
    private String isLimitGoods;//是否是限时的



    private String isDelete;
    private String detailImgs;
    private List<CommentTypeBean> commentType;
    private List<CommentListBean> commentList;
    /**
     * These seven strings are parceled on their own, apart from shopInfo. ShopInfoBean carries its
     * own copies of the same names plus descr.
     */
    private String shopId;
    private String shopImgUrl;
    private String shopName;
    private String isVipShop;
    private String allCount;
    private String newCount;
    private String collectedCount;
    /**
     * Null until setShopInfo is called, and null is also what comes back from a parcel written
     * while it was null.
     */
    private ShopInfoBean shopInfo;

    public String getIsLimitGoods() {
        return isLimitGoods;
    }

    public void setIsLimitGoods(String isLimitGoods) {
        this.isLimitGoods = isLimitGoods;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public String getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(String monthSale) {
        this.monthSale = monthSale;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGoodsMark() {
        return goodsMark;
    }

    public void setGoodsMark(String goodsMark) {
        this.goodsMark = goodsMark;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getMainImgs() {
        return mainImgs;
    }

    public void setMainImgs(String mainImgs) {
        this.mainImgs = mainImgs;
    }

    public String getAllCommentCount() {
        return allCommentCount;
    }

    public void setAllCommentCount(String allCommentCount) {
        this.allCommentCount = allCommentCount;
    }

    public String getAllStock() {
        return allStock;
    }

    public void setAllStock(String allStock) {
        this.allStock = allStock;
    }

    public String getDetailImgs() {
        return detailImgs;
    }

    public void setDetailImgs(String detailImgs) {
        this.detailImgs = detailImgs;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity.
     */
    public List<CommentTypeBean> getCommentType() {
        return commentType;
    }

    public void setCommentType(List<CommentTypeBean> commentType) {
        this.commentType = commentType;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }
    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public String getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(String consultCount) {
        this.consultCount = consultCount;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Seven comment strings, parceled in the order of writeToParcel below, which the Parcel
     * constructor mirrors.
     */
    public static class CommentListBean implements Parcelable {
        @Override
        public int describeContents() {
            // Zero means the parceled contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order fixes the layout; swapping two lines here without swapping the
            // matching reads gives each read the neighbouring field's value.
            dest.writeString(this.score);
            dest.writeString(this.phoneNum);
            dest.writeString(this.content);
            dest.writeString(this.images);
            dest.writeString(this.secondInterval);
            dest.writeString(this.secondContent);
            dest.writeString(this.commentDate);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is
         * written out for code that builds a bean and fills it with setters.
         */
        public CommentListBean() {
        }

        /**
         * Reached through CREATOR and reads the seven strings in the same order writeToParcel
         * wrote them.
         */
        protected CommentListBean(Parcel in) {
            this.score = in.readString();
            this.phoneNum = in.readString();
            this.content = in.readString();
            this.images = in.readString();
            this.secondInterval = in.readString();
            this.secondContent = in.readString();
            this.commentDate = in.readString();
        }

        /**
         * Parcel looks for a public static final field named CREATOR. createTypedArrayList in the
         * outer Parcel constructor uses it to rebuild each comment.
         */
        public static final Creator<CommentListBean> CREATOR = new Creator<CommentListBean>() {
            @Override
            public CommentListBean createFromParcel(Parcel source) {
                return new CommentListBean(source);
            }

            @Override
            public CommentListBean[] newArray(int size) {
                // The returned array holds nulls; Parcel fills it when reading arrays of this
                // type.
                return new CommentListBean[size];
            }
        };

        private String score;
        private String phoneNum;
        private String content;
        private String images;
        private String secondInterval;
        private String secondContent;
        private String commentDate;

        public String getCommentDate() {
            return commentDate;
        }

        public void setCommentDate(String commentDate) {
            this.commentDate = commentDate;
        }

        public String getSecondInterval() {
            return secondInterval;
        }

        public void setSecondInterval(String secondInterval) {
            this.secondInterval = secondInterval;
        }

        public String getSecondContent() {
            return secondContent;
        }

        public void setSecondContent(String secondContent) {
            this.secondContent = secondContent;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }

    /**
     * Eight shop strings, including descr, which the outer class has no top-level copy of. They
     * are parceled in the order shown and read back in that order.
     */
    public static class ShopInfoBean implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the reads in ShopInfoBean(Parcel) for all eight fields.
            dest.writeString(this.shopId);
            dest.writeString(this.shopImgUrl);
            dest.writeString(this.shopName);
            dest.writeString(this.isVipShop);
            dest.writeString(this.allCount);
            dest.writeString(this.newCount);
            dest.writeString(this.collectedCount);
            dest.writeString(this.descr);
        }

        public ShopInfoBean() {
        }

        /**
         * Mirrors writeToParcel exactly; the outer reader reaches it through readParcelable and
         * this class's CREATOR.
         */
        protected ShopInfoBean(Parcel in) {
            this.shopId = in.readString();
            this.shopImgUrl = in.readString();
            this.shopName = in.readString();
            this.isVipShop = in.readString();
            this.allCount = in.readString();
            this.newCount = in.readString();
            this.collectedCount = in.readString();
            this.descr = in.readString();
        }

        /**
         * Resolved by name when the outer constructor calls readParcelable with this class's
         * loader.
         */
        public static final Creator<ShopInfoBean> CREATOR = new Creator<ShopInfoBean>() {
            @Override
            public ShopInfoBean createFromParcel(Parcel source) {
                return new ShopInfoBean(source);
            }

            @Override
            public ShopInfoBean[] newArray(int size) {
                return new ShopInfoBean[size];
            }
        };

        private String shopId;
        private String shopImgUrl;
        private String shopName;
        private String isVipShop;
        private String allCount;
        private String newCount;
        private String collectedCount;
        private String descr;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopImgUrl() {
            return shopImgUrl;
        }

        public void setShopImgUrl(String shopImgUrl) {
            this.shopImgUrl = shopImgUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getIsVipShop() {
            return isVipShop;
        }

        public void setIsVipShop(String isVipShop) {
            this.isVipShop = isVipShop;
        }

        public String getAllCount() {
            return allCount;
        }

        public void setAllCount(String allCount) {
            this.allCount = allCount;
        }

        public String getNewCount() {
            return newCount;
        }

        public void setNewCount(String newCount) {
            this.newCount = newCount;
        }

        public String getCollectedCount() {
            return collectedCount;
        }

        public void setCollectedCount(String collectedCount) {
            this.collectedCount = collectedCount;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsPrice);
        dest.writeString(this.oldPrice);
        dest.writeString(this.expressPrice);
        dest.writeString(this.monthSale);
        dest.writeString(this.address);
        dest.writeString(this.score);
        dest.writeString(this.goodsMark);
        dest.writeString(this.isCollected);
        dest.writeString(this.mainImgs);
        dest.writeString(this.allCommentCount);
        dest.writeString(this.allStock);
        dest.writeString(this.consultCount);
        dest.writeString(this.isLimitGoods);
        dest.writeString(this.isDelete);
        dest.writeString(this.detailImgs);
        // writeTypedList writes the element count followed by each element's own writeToParcel
        // output. A null list is written as count -1, which createTypedArrayList reads back as
        // null.
        dest.writeTypedList(commentType);
        dest.writeTypedList(commentList);
        dest.writeString(this.shopId);
        dest.writeString(this.shopImgUrl);
        dest.writeString(this.shopName);
        dest.writeString(this.isVipShop);
        dest.writeString(this.allCount);
        dest.writeString(this.newCount);
        dest.writeString(this.collectedCount);
        // writeParcelable writes the class name before the contents, and a null shopInfo writes a
        // null name that reads back as null. flags are passed through to
        // ShopInfoBean.writeToParcel.
        dest.writeParcelable(this.shopInfo, flags);
    }

    /**
     * Needed for building an entity and filling it with setters, since the Parcel constructor
     * removes the implicit default.
     */
    public DianPuDetailEntity() {
    }

    /**
     * Reads in the same sequence as writeToParcel. Dropping or moving any one read shifts every
     * later field, so, for example, shopId would receive the next string in the parcel.
     */
    protected DianPuDetailEntity(Parcel in) {
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.goodsPrice = in.readString();
        this.oldPrice = in.readString();
        this.expressPrice = in.readString();
        this.monthSale = in.readString();
        this.address = in.readString();
        this.score = in.readString();
        this.goodsMark = in.readString();
        this.isCollected = in.readString();
        this.mainImgs = in.readString();
        this.allCommentCount = in.readString();
        this.allStock = in.readString();
        this.consultCount = in.readString();
        this.isLimitGoods=in.readString();
        this.isDelete = in.readString();
        this.detailImgs = in.readString();
        // Each element is rebuilt through CommentTypeBean.CREATOR; an empty list written earlier
        // comes back as an empty ArrayList, and a null one as null.
        this.commentType =in.createTypedArrayList(CommentTypeBean.CREATOR);
        this.commentList =in.createTypedArrayList(CommentListBean.CREATOR);
        this.shopId = in.readString();
        this.shopImgUrl = in.readString();
        this.shopName = in.readString();
        this.isVipShop = in.readString();
        this.allCount = in.readString();
        this.newCount = in.readString();
        this.collectedCount = in.readString();
        // The class loader lets Parcel find the class named by writeParcelable and use its
        // CREATOR.
        this.shopInfo = in.readParcelable(ShopInfoBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild this entity from an Intent extra or Bundle. It delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<DianPuDetailEntity> CREATOR = new Creator<DianPuDetailEntity>() {
        @Override
        public DianPuDetailEntity createFromParcel(Parcel source) {
            return new DianPuDetailEntity(source);
        }

        @Override
        public DianPuDetailEntity[] newArray(int size) {
            return new DianPuDetailEntity[size];
        }
    };

    /**
     * Five strings per comment category, parceled in the order of writeToParcel and read back in
     * that order by its Parcel constructor.
     */
    public static class CommentTypeBean implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.commentTypeId);
            dest.writeString(this.commentTypeName);
            dest.writeString(this.commentCount);
            dest.writeString(this.isCommon);
            dest.writeString(this.isNice);
        }

        public CommentTypeBean() {
        }

        /**
         * Any change here must match the five writes in writeToParcel one for one.
         */
        protected CommentTypeBean(Parcel in) {
            this.commentTypeId = in.readString();
            this.commentTypeName = in.readString();
            this.commentCount = in.readString();
            this.isCommon = in.readString();
            this.isNice = in.readString();
        }

        public static final Creator<CommentTypeBean> CREATOR = new Creator<CommentTypeBean>() {
            @Override
            public CommentTypeBean createFromParcel(Parcel source) {
                return new CommentTypeBean(source);
            }

            @Override
            public CommentTypeBean[] newArray(int size) {
                return new CommentTypeBean[size];
            }
        };

        private String commentTypeId;
        private String commentTypeName;
        private String commentCount;
        private String isCommon;
        private String isNice;

        public String getCommentTypeId() {
            return commentTypeId;
        }

        public void setCommentTypeId(String commentTypeId) {
            this.commentTypeId = commentTypeId;
        }

        public String getCommentTypeName() {
            return commentTypeName;
        }

        public void setCommentTypeName(String commentTypeName) {
            this.commentTypeName = commentTypeName;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getIsCommon() {
            return isCommon;
        }

        public void setIsCommon(String isCommon) {
            this.isCommon = isCommon;
        }

        public String getIsNice() {
            return isNice;
        }

        public void setIsNice(String isNice) {
            this.isNice = isNice;
        }
    }
}
