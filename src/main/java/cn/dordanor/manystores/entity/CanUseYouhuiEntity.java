package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * A shop coupon usable on the order being confirmed. check marks the chosen one.
 */
public class CanUseYouhuiEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here clears check on the other coupons; keeping one chosen is up to the caller.
	 */
	private boolean check;
	private String id;
	private String preferentialMoney;
	private String preferentialType;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getId() {
		return id;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public String getPreferentialType() {
		return preferentialType;
	}
}
