package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying a list of banners.
 */
public class BannerTuUrl {
	private String result;
	private String message;
	/**
	 * There are no setters, and any field left unset reads as null.
	 */
	private List<Banner> info;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public List<Banner> getInfo() {
		return info;
	}
}
