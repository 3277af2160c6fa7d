/*
 * Read-only holder of one return order: its id, type, state and sub-state, total price, shop name
 * and phone, and the goods it covers, all kept as strings. The outer class and the nested goods
 * class both implement Serializable with fixed version ids, because Java serialization writes the
 * whole object graph, goods list included. The list held in goodsInfo must therefore itself be a
 * serializable implementation.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A return or refund order. Passed to its detail screen as a Serializable extra.
 */
public class TuihuoList implements Serializable {
	/**
	 * Fixed so the serialized form reads back after fields change, instead of relying on a
	 * computed id.
	 */
	private static final long serialVersionUID = 1L;

	private String returnOrderId;
	private String returnOrderType;
	private String returnOrderState;
	private String returnOrderSubState;
	private String orderTotalPrice;
	private String shopName;
	private String shopPhone;
	/**
	 * Each entry is written with the order, which is why TuihuoBean is Serializable too.
	 */
	private List<TuihuoBean> goodsInfo;

	public String getReturnOrderId() {
		return returnOrderId;
	}

	public String getReturnOrderType() {
		return returnOrderType;
	}

	public String getReturnOrderState() {
		return returnOrderState;
	}

	public String getReturnOrderSubState() {
		return returnOrderSubState;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public List<TuihuoBean> getGoodsInfo() {
		return goodsInfo;
	}

	/**
	 * A goods of the return.
	 */
	public static class TuihuoBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String goodsId;
		private String goodsName;
		private String goodsPhoto;

		public String getGoodsId() {
			return goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getGoodsPhoto() {
			return goodsPhoto;
		}
	}
}
