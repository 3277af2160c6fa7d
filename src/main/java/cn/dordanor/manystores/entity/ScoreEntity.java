package cn.dordanor.manystores.entity;

/**
 * The points the user may spend on an order and what one point is worth.
 */
public class ScoreEntity {
	private String scores;
	/**
	 * Parse both before use, e.g. scores "200" at scorePar "0.01" is worth 2.00.
	 */
	private String scorePar;

	public String getScores() {
		return scores;
	}

	public String getScorePar() {
		return scorePar;
	}
}
