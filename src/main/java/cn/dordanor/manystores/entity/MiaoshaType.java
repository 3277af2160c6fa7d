/*
 * Holds one flash-sale category's id and display name as read-only strings.
 */
package cn.dordanor.manystores.entity;

/**
 * A flash-sale category tab.
 */
public class MiaoshaType {
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
