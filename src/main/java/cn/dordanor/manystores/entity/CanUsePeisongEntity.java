/*
 * check is the only field with a setter, so it is the one value callers change after the entity is
 * filled. The price is held as the string transportMoney.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * A delivery option of a shop. isDefault "1" marks the one preselected.
 */
public class CanUsePeisongEntity implements Serializable {
	/**
	 * A fixed UID keeps serialized instances readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private boolean check;
	private String transportId;
	private String transportName;
	private String transportMoney;
	private String isDefault;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getTransportId() {
		return transportId;
	}

	public String getTransportName() {
		return transportName;
	}

	public String getTransportMoney() {
		return transportMoney;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
