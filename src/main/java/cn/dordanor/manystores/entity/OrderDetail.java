/*
 * Models one order's full view as read-only strings plus three nested parts: the receiver, the
 * step dates and the goods lines. The goods lines reuse Order.GoodsInfoBean, so detail lines carry
 * the same review fields and serialization rules as list lines.
 */
package cn.dordanor.manystores.entity;

import java.util.ArrayList;

/**
 * An order's details: shop, receiver, dates, money and goods.
 */
public class OrderDetail {
	private String orderId;
	private String orderNum;
	private String orderState;
	private String orderTotalPrice;
	private String goodsTotalCount;
	/**
	 * Freight is text like the other money fields, so parse it before adding it to totals.
	 */
	private String transportMoney;
	private String buyerMessage;
	private String userName;
	private String shopId;
	private String shopName;
	private String shopImage;
	private String shopPhone;
	private String logisticsNum;
	private String isHaveSupplementGoods;
	/**
	 * Nested objects and the goods list stay null when the source omits them, so check before
	 * reading their fields.
	 */
	private AddressInfoBean addressInfo;
	private DateInfoBean dateInfo;
	private ArrayList<Order.GoodsInfoBean> goodsInfo;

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

	public String getTransportMoney() {
		return transportMoney;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public String getUserName() {
		return userName;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImage() {
		return shopImage;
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

	public AddressInfoBean getAddressInfo() {
		return addressInfo;
	}

	public DateInfoBean getDateInfo() {
		return dateInfo;
	}

	public ArrayList<Order.GoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}

	/**
	 * The receiver; area is province and city in one string.
	 */
	public static class AddressInfoBean {
		private String name;
		private String phone;
		/**
		 * Only getters exist here, so nothing in this class joins area and detailAddress; a caller
		 * that shows a full address must join them itself.
		 */
		private String area;
		private String detailAddress;

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getArea() {
			return area;
		}

		public String getDetailAddress() {
			return detailAddress;
		}
	}

	/**
	 * The dates of the order's steps; a step not reached is empty.
	 */
	public static class DateInfoBean {
		/**
		 * All dates are kept as text in whatever format the source sends, and nothing here parses
		 * or orders them.
		 */
		private String createDate;
		private String payDate;
		private String dispatchDate;
		private String acceptDate;
		private String cancelDate;
		private String commentDate;

		public String getCreateDate() {
			return createDate;
		}

		public String getPayDate() {
			return payDate;
		}

		public String getDispatchDate() {
			return dispatchDate;
		}

		public String getAcceptDate() {
			return acceptDate;
		}

		public String getCancelDate() {
			return cancelDate;
		}

		public String getCommentDate() {
			return commentDate;
		}
	}
}
