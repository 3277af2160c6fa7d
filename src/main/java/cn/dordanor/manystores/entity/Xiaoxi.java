package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A message. For system notices goodsInfo holds the order's goods; count is the
 * unread count of a message type.
 */
public class Xiaoxi {
	private String id;
	private String type;
	private String title;
	private String time;
	private String descr;
	private String imgUrl;
	/**
	 * count is a string; parse it before doing any arithmetic with it.
	 */
	private String count;
	/**
	 * This reuses Order's goods bean, so its keys must match an order's goods entries.
	 */
	private List<Order.GoodsInfoBean> goodsInfo;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getDescr() {
		return descr;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCount() {
		return count;
	}

	public List<Order.GoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}
}
