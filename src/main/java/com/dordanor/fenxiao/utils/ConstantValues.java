/*
 * Holds mutable static strings shared by the whole process, such as the user id the fragments send
 * with requests. Counts and money amounts start as "0", the other strings as "".
 */
package com.dordanor.fenxiao.utils;

public class ConstantValues {
	public static final String PFNAME = "config";

	public static String UserId = "";
	public static String NAME = "";
	public static String RECHAREGE_MONEY = "0";

	public static String UESRIMAGE = "";
	public static String PAT_STATE = "";
	public static String QRCODE = "";
	public static String TUIJIANREN = "";
	public static String YIJIFANS = "0";
	public static String ERJIFANS = "0";
	public static String SANJIFANS = "0";
	public static String SELLMONEY = "0";
	public static String DIVIDENDMONEY = "0";
	
	public static String FansCount = "0";
}
