package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying a goods list. Setters are there for fastjson, which
 * fills through them.
 */
public class Goodsutil {
	/**
	 * Check result before reading info, which stays null if the reply carries no list.
	 */
	private String result;
	private List<Goods> info;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Goods> getInfo() {
		return info;
	}

	public void setInfo(List<Goods> info) {
		this.info = info;
	}
}
