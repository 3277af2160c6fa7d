package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A first-level shop category with its sub-categories. check marks the selected row.
 */
public class DpYijifenlei {
	private boolean check;
	private String selfDefineTypeId;
	private String selfDefineTypeName;
	/**
	 * subType is null when unset; check it before iterating.
	 */
	private List<DpErjifenlei> subType;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getSelfDefineTypeId() {
		return selfDefineTypeId;
	}

	public String getSelfDefineTypeName() {
		return selfDefineTypeName;
	}

	public List<DpErjifenlei> getSubType() {
		return subType;
	}
}
