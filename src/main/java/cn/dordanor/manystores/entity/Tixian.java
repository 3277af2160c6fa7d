/*
 * Holds one withdrawal record as strings: account, amount, state, date, time and refusal reason.
 */
package cn.dordanor.manystores.entity;

/**
 * A withdrawal record. applyState "0" pending, "1" done, "2" refused.
 */
public class Tixian {
	private String aliCount;
	private String applyMoney;
	/**
	 * A string code, so compare it with equals; nothing here maps it to a label.
	 */
	private String applyState;
	/**
	 * Date and time are two separate strings and, unlike the other fields, also have setters, as
	 * does refuseReason.
	 */
	private String applyDate;
	private String applyTime;
	private String refuseReason;

	public String getAliCount() {
		return aliCount;
	}

	public String getApplyMoney() {
		return applyMoney;
	}

	public String getApplyState() {
		return applyState;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
}
