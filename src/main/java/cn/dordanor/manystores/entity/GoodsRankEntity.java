package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A goods' specs: the spec groups with their values, and the stock, price and
 * picture of each value combination.
 */
public class GoodsRankEntity {
	/**
	 * rankInfo holds the groups to pick from; rankComb holds the stock, price and picture per
	 * combination, found by rankCombId.
	 */
	private List<RankInfoBean> rankInfo;
	private List<RankCombBean> rankComb;

	public List<RankInfoBean> getRankInfo() {
		return rankInfo;
	}

	public List<RankCombBean> getRankComb() {
		return rankComb;
	}

	/**
	 * A spec group, e.g. colour, with its values.
	 */
	public static class RankInfoBean {
		private String rankName;
		private List<SubRankBean> subRank;

		public String getRankName() {
			return rankName;
		}

		public List<SubRankBean> getSubRank() {
			return subRank;
		}

		/**
		 * A spec value. choose marks the one picked.
		 */
		public static class SubRankBean {
			private String rankId;
			private String rankName;
			/**
			 * choose starts false and is the only settable field, so a selection lives on these
			 * objects and is lost when the reply is parsed again.
			 */
			private boolean choose;

			public String getRankId() {
				return rankId;
			}

			public String getRankName() {
				return rankName;
			}

			public boolean isChoose() {
				return choose;
			}

			public void setChoose(boolean choose) {
				this.choose = choose;
			}
		}
	}

	/**
	 * One combination of spec values, keyed by rankCombId.
	 */
	public static class RankCombBean {
		private String rankCombId;
		/**
		 * GoodsInfoEntity and OrderInfo goods lines carry a skuid field of the same name.
		 */
		private String skuid;
		private String price;
		/**
		 * stock is a string; parse it before comparing a wanted count against it.
		 */
		private String stock;
		private String image;

		public String getRankCombId() {
			return rankCombId;
		}

		public String getSkuid() {
			return skuid;
		}

		public String getPrice() {
			return price;
		}

		public String getStock() {
			return stock;
		}

		public String getImage() {
			return image;
		}
	}
}
