/*
 * Builds the review request in two levels. Order-wide fields cover the user, order, shop and the
 * service and delivery star levels, and one CommentInfoBean is added per goods. Each field is a
 * plain getter-setter pair with no checks, so callers fill every part before it is written out.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The review of an order sent to the server as JSON (fastjson writes it
 * through the getters).
 */
public class SubmitPingjia {
	private String userId;
	private String orderId;
	private String shopId;
	/**
	 * Star levels are strings, not numbers, so nothing here limits their range.
	 */
	private String serveStarLevel;
	private String logisticsStarLevel;
	/**
	 * Null until set; the per-goods reviews go in this list.
	 */
	private List<CommentInfoBean> commentInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getServeStarLevel() {
		return serveStarLevel;
	}

	public void setServeStarLevel(String serveStarLevel) {
		this.serveStarLevel = serveStarLevel;
	}

	public String getLogisticsStarLevel() {
		return logisticsStarLevel;
	}

	public void setLogisticsStarLevel(String logisticsStarLevel) {
		this.logisticsStarLevel = logisticsStarLevel;
	}

	public List<CommentInfoBean> getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(List<CommentInfoBean> commentInfo) {
		this.commentInfo = commentInfo;
	}

	/**
	 * The review of one goods; images is comma-separated JPEG Base64.
	 */
	public static class CommentInfoBean {
		/**
		 * goodsId and skuid name the reviewed goods line, and content and starLevel match the
		 * fields of the same names on Order.GoodsInfoBean.
		 */
		private String goodsId;
		private String skuid;
		private String content;
		private String starLevel;
		private String images;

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

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}
	}
}
