package com.dordanor.fenxiao.utils;

/**
 * Addresses of the distribution server. Every endpoint is built from URL when the class loads.
 */
public class Consts {
	/**
	 * Read once at class load; the endpoints below keep the value it had then, so later changes to
	 * URL do not reach them.
	 */
	public static String URL = System.getProperty("shop.fenxiao_url", "http://www.shop.example/Distribution/");// 服务器, ends with "/"

	/**
	 * Page names are joined with no separator, so the slash has to come from URL.
	 */
	public static final String USER_INFO = URL + "UserInfo.aspx";// 个人信息
	public static final String BANNWER = URL + "BannerList.aspx";// 首页轮播
	public static final String AWARD_LIST = URL + "AwardList.aspx";// 奖励记录
	public static final String JIN_JI_LIST = URL + "LevelUpList.aspx";// 晋级记录
	public static final String TIXIAN_LIST = URL + "WithdrawList.aspx";// 提现记录
	public static final String TIGANG_LIST = URL + "PromoteList.aspx";// 推广记录
	public static final String TIXAIN = URL + "Withdraw.aspx";// 提现
	public static final String CHANGE_LOGN_PW = URL + "UpdateLoginPassword.aspx";// 修改登录密码
	public static final String CHANGE_TIXIAN_PW = URL + "UpdateTradePassword.aspx";// 修改交易密码
	public static final String SEND_CODE = URL + "SendCode.aspx";// 获取验证码
	public static final String FORGET_PASSWORD = URL + "FindPassword.aspx";// 重置密码
	public static final String NEWS_LIST = URL + "NewsList.aspx";// 新闻公告
	public static final String TEAM_LIST = URL + "TeamList.aspx";// 我的团队
}
