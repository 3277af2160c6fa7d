/*
 * Holds one platform coupon: a selection flag plus id, amount and type strings.
 */
package cn.dordanor.manystores.entity;

/**
 * A platform coupon usable on the whole order. check marks the chosen one.
 */
public class Pingtaiyouhui {
	/**
	 * Primitive, so every coupon starts unselected. Nothing here clears the others when one is
	 * set, so keeping a single choice is up to the caller.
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

	public void setId(String id) {
		this.id = id;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public void setPreferentialMoney(String preferentialMoney) {
		this.preferentialMoney = preferentialMoney;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}
}
