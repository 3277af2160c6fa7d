/*
 * A plain address record: eight strings with getters and setters and no checks. isDefault is kept
 * as a string, not a boolean.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * A delivery address. Passed between screens as a Serializable extra.
 */
public class Addresses implements Serializable {
	/**
	 * The UID is fixed, so an Addresses serialized by one build can be read by another as long as
	 * the fields stay compatible. Changing it makes older serialized forms fail to load with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String detailAddress;
	private String isDefault;
	private String zipCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
