/*
 * The order's own fields are read-only strings, while each goods line adds three setter-backed
 * fields that callers fill while editing. A line can travel through Java serialization but the
 * order itself cannot, because only the line implements Serializable.
 */
package cn.dordanor.manystores.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order of the order lists.
 */
public class Order {
	private String orderId;
	private String orderNum;
	private String orderState;
	/**
	 * Total price and goods count are text, not numbers, so parse them before arithmetic; parsing
	 * throws on null or empty input.
	 */
	private String orderTotalPrice;
	private String goodsTotalCount;
	private String shopId;
	private String shopPhone;
	private String logisticsNum;
	private String isHaveSupplementGoods;
	/**
	 * The goods lines, which are null when absent, so check before iterating.
	 */
	private ArrayList<GoodsInfoBean> goodsInfo;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public String getGoodsTotalCount() {
		return goodsTotalCount;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public String getLogisticsNum() {
		return logisticsNum;
	}

	public String getIsHaveSupplementGoods() {
		return isHaveSupplementGoods;
	}

	public ArrayList<GoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}

	/**
	 * A goods line of an order. content, starLevel and bitmaps hold the review
	 * being written; bitmaps are transient, as Bitmap is not Serializable.
	 */
	public static class GoodsInfoBean implements Serializable {
		/**
		 * Fixed at 1, so stored lines stay readable after the class gains or loses fields.
		 */
		private static final long serialVersionUID = 1L;

		private String goodsId;
		private String skuid;
		private String goodsName;
		private String goodsPhoto;
		private String goodsType;
		private String goodsPrice;
		private String oldPrice;
		private String count;
		private String goodsState;
		private String dividendRatio;
		private String dividendMoney;
		/**
		 * Review text and star level start null and are set by the code that edits the review; the
		 * star level is text, not a number.
		 */
		private String content;
		private String starLevel;
		/**
		 * Because it is transient, this is null after a serialize-and-read round trip even if
		 * pictures were set, while content and starLevel do survive. Check for null before using
		 * it.
		 */
		private transient ArrayList<Bitmap> bitmaps;

		public String getGoodsId() {
			return goodsId;
		}

		public String getSkuid() {
			return skuid;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getGoodsPhoto() {
			return goodsPhoto;
		}

		public String getGoodsType() {
			return goodsType;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public String getCount() {
			return count;
		}

		public String getGoodsState() {
			return goodsState;
		}

		public String getDividendRatio() {
			return dividendRatio;
		}

		public String getDividendMoney() {
			return dividendMoney;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStarLevel() {
			return starLevel;
		}

		public void setStarLevel(String starLevel) {
			this.starLevel = starLevel;
		}

		public ArrayList<Bitmap> getBitmaps() {
			return bitmaps;
		}

		public void setBitmaps(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}
	}
}
