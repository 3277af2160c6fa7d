package cn.dordanor.manystores.entity;

/**
 * A second-level shop category. check marks the selected row.
 */
public class DpErjifenlei {
	/**
	 * check is the only field with a setter.
	 */
	private boolean check;
	private String selfDefineTypeId;
	private String selfDefineTypeName;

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
}
