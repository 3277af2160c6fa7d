package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * Server reply carrying the red packets.
 */
public class HongbaoUtil {
	private String result;
	/**
	 * Null when the reply carries no list; check result first.
	 */
	private List<Hongbao> info;

	public String getResult() {
		return result;
	}

	public List<Hongbao> getInfo() {
		return info;
	}
}
