package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The old home page: the flash sale, category cards, hot sales and guesses.
 */
public class ShouYe {
	/**
	 * A single MiaoSha, not a list, and null if the reply has none.
	 */
	private MiaoSha second;
	private List<LeixingTuijian> type;
	private List<Hot> hot;
	private List<Goods> like;

	public MiaoSha getSecond() {
		return second;
	}

	public List<LeixingTuijian> getType() {
		return type;
	}

	public List<Hot> getHot() {
		return hot;
	}

	public List<Goods> getLike() {
		return like;
	}
}
