/*
 * Read-only record of a coupon's id, preferentialType, preferentialMoney, limitMoney, beginDate
 * and invalidDate. Every value is a String, so the caller parses any amount or date.
 */
package cn.dordanor.manystores.entity;

/**
 * A coupon a shop offers in the cart.
 */
public class YouhuiquanEntity {
	private String id;
	private String preferentialType;
	private String preferentialMoney;
	private String limitMoney;
	private String beginDate;
	private String invalidDate;

	public String getId() {
		return id;
	}

	public String getPreferentialType() {
		return preferentialType;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getInvalidDate() {
		return invalidDate;
	}
}
