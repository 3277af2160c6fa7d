/*
 * Holds one points record as four strings, each with a getter and setter and no checks.
 */
package cn.dordanor.manystores.entity;

/**
 * A points record. isReceive "1" is a gain, "0" a use.
 */
public class Jifen {
	private String actionName;
	private String actionDate;
	/**
	 * A string, not a boolean, so test it with equals; any value other than the two known ones
	 * matches neither.
	 */
	private String isReceive;
	private String scores;

	public String getActionName() {
		return actionName;
	}

	public String getActionDate() {
		return actionDate;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public String getScores() {
		return scores;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}
}
