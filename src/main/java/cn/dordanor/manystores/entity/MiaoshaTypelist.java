/*
 * Pairs the reply's result string with its flash-sale goods list; both have getters only.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying flash-sale goods.
 */
public class MiaoshaTypelist {
	private String result;
	private List<MiaoSha> info;

	public String getResult() {
		return result;
	}

	public List<MiaoSha> getInfo() {
		return info;
	}
}
