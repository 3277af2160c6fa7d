/*
 * Builds the order request as a three-level tree. One OrderInfo holds the user, address, totals
 * and platform coupon, one ShopInfoBean per shop holds its message, coupon and delivery choice,
 * and one GoodsInfoBean per goods line holds that line. Every level is a plain getter-setter bag
 * with no checks, so callers must fill each field and list before it is written out.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The order sent to the server as JSON (fastjson writes it through the getters).
 */
public class OrderInfo {
	private String userId;
	private String addressId;
	/**
	 * Money amounts are strings, and nothing here converts or checks them, so the caller chooses
	 * the number format.
	 */
	private String ordersMoney;
	private String scoreMoney;
	/**
	 * The field name is spelled platformlCouponId, and property names come from the getters, so
	 * renaming the getter changes the written key.
	 */
	private String platformlCouponId;
	/**
	 * Unset lists stay null rather than empty.
	 */
	private List<ShopInfoBean> shopInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getOrdersMoney() {
		return ordersMoney;
	}

	public void setOrdersMoney(String ordersMoney) {
		this.ordersMoney = ordersMoney;
	}

	public String getScoreMoney() {
		return scoreMoney;
	}

	public void setScoreMoney(String scoreMoney) {
		this.scoreMoney = scoreMoney;
	}

	public String getPlatformlCouponId() {
		return platformlCouponId;
	}

	public void setPlatformlCouponId(String platformlCouponId) {
		this.platformlCouponId = platformlCouponId;
	}

	public List<ShopInfoBean> getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(List<ShopInfoBean> shopInfo) {
		this.shopInfo = shopInfo;
	}

	/**
	 * One shop of the order with its coupon, delivery and goods.
	 */
	public static class ShopInfoBean {
		private String shopId;
		private String buyerMessage;
		private String preferentialId;
		private String transportId;
		private String transportMoney;
		/**
		 * Holds only this shop's goods lines; lines of another shop belong in that shop's
		 * ShopInfoBean.
		 */
		private List<GoodsInfoBean> goodsInfo;

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getBuyerMessage() {
			return buyerMessage;
		}

		public void setBuyerMessage(String buyerMessage) {
			this.buyerMessage = buyerMessage;
		}

		public String getPreferentialId() {
			return preferentialId;
		}

		public void setPreferentialId(String preferentialId) {
			this.preferentialId = preferentialId;
		}

		public String getTransportId() {
			return transportId;
		}

		public void setTransportId(String transportId) {
			this.transportId = transportId;
		}

		public String getTransportMoney() {
			return transportMoney;
		}

		public void setTransportMoney(String transportMoney) {
			this.transportMoney = transportMoney;
		}

		public List<GoodsInfoBean> getGoodsInfo() {
			return goodsInfo;
		}

		public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
			this.goodsInfo = goodsInfo;
		}

		/**
		 * One goods line of a shop in the order.
		 */
		public static class GoodsInfoBean {
			/**
			 * This GoodsInfoBean is distinct from Order.GoodsInfoBean, so code that uses both must
			 * qualify the name.
			 */
			private String goodsId;
			private String skuid;
			private String shopCarId;
			/**
			 * The quantity is text, like the other numeric fields.
			 */
			private String goodsCount;

			public String getGoodsId() {
				return goodsId;
			}

			public void setGoodsId(String goodsId) {
				this.goodsId = goodsId;
			}

			public String getSkuid() {
				return skuid;
			}

			public void setSkuid(String skuid) {
				this.skuid = skuid;
			}

			public String getShopCarId() {
				return shopCarId;
			}

			public void setShopCarId(String shopCarId) {
				this.shopCarId = shopCarId;
			}

			public String getGoodsCount() {
				return goodsCount;
			}

			public void setGoodsCount(String goodsCount) {
				this.goodsCount = goodsCount;
			}
		}
	}
}
