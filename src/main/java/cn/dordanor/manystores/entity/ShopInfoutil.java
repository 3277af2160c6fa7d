package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying the followed shops. Setters are there for fastjson,
 * which fills through them.
 */
public class ShopInfoutil {
	private String result;
	/**
	 * Check result before reading info, which stays null if the reply carries no list.
	 */
	private List<ShopInfo> info;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<ShopInfo> getInfo() {
		return info;
	}

	public void setInfo(List<ShopInfo> info) {
		this.info = info;
	}
}
