/*
 * Holds the server endpoint addresses the app calls, each built by appending a path to one of two
 * bases read from system properties. The fields are public, static and non-final, and every
 * derived address is computed once when the class is first initialized, so later changes to url or
 * img_url do not reach them. Most paths end in .aspx and are grouped by server folder such as
 * User, Main, ShopCar, Order and ReturnOrder.
 */
package cn.dordanor.manystores.utils;

public class Consts {
	public static String APP_ID = "";// 微信支付

	/**
	 * The base comes from the system property shop.url when it is set, otherwise from the default,
	 * and the property must be set before Consts is first touched. Concatenation adds no
	 * separator, so the base needs its trailing slash: with a base ending in App/, Login_url ends
	 * in App/User/Login.aspx, while a base ending in App would give AppUser/Login.aspx.
	 */
	public static String url = System.getProperty("shop.url", "http://www.shop.example/App/");// 服务器
	/**
	 * Second base, read from shop.img_url, used for the H5 pages under Mobile/ rather than the
	 * App/ endpoints; it is independent of url, so the two can point at different hosts.
	 */
	public static String img_url = System.getProperty("shop.img_url", "http://www.shop.example/");
	/**
	 * Java runs static initializers in textual order, so each derived field is declared below the
	 * base it reads.
	 */
	public static String YZM_url = url + "User/GetVerficationCode.aspx";// 获取验证码
	public static String Zhuce_url = url + "User/RegisterAccount.aspx";// 注册
	public static String Login_url = url + "User/Login.aspx";// 登陆
	public static String Changepass_url = url + "User/UpdatePassword.aspx";// 修改密码
	public static String Zhaohui_url = url + "User/FindPassword.aspx";// 找回密码
	public static String GrenRen_url = url + "User/GetUserInfo.aspx";// 获取个人信息
	public static String Xiugai_url = url + "User/UpdateUserInfo.aspx";// 修改个人信息
	public static String Shouyebanner = url + "Main/BannerList.aspx";// 首页banner
	public static String ShouyeTuijian_url = url + "Main/RecommendList.aspx";// 首页推荐商品
	public static String PinPaiHui_url = url + "Main/BrandList.aspx";// 品牌汇
	public static String Guanzhu_url = url + "Main/Attention.aspx";// 关注
	public static String RedBag_url = url + "Preferential/RedPacketList.aspx";//
																				// 首页领红包
	public static String LingHongbao_url = url + "Preferential/GetRedPacket.aspx";//
																							// 领取红包
	public static String MiaoshaLeixing_url = url + "Main/SecondTypeList.aspx";// 秒杀类型
	public static String Miaoshalist_url = url + "Main/SecondGoodsList.aspx";// 秒杀商品
	public static String LeiBieBanner_url = url + "Main/TypeGoodsBannerList.aspx";//
																							// 首页类别
																							// banner
	public static String LeibieList_url = url + "Main/TypeGoodsList.aspx";// 首页类别列表
	public static String XiaoxinNumber_url = url + "Main/InfoCount.aspx";// 未读消息数
	public static String Xiaoxiliebiao_url = url + "Main/InfoList.aspx";// 消息列表
	public static String Qiandao_url = url + "Main/SignEveryDay.aspx";// 签到
	public static String Yidu_url = url + "Main/Read.aspx";// 阅读
	public static String YijiFenlei_url = url + "GoodsType/FirstTypeList.aspx";//
																					// 一级分类页面
	public static String ErJiFenlei_url = url + "GoodsType/TypeList.aspx";// 二级分类页面
	public static String Pinpaifenlei_url = url + "GoodsType/BrandTypeList.aspx";// 品牌分类页面
	public static String GouWuChe_Url = url + "ShopCar/ShopCarList.aspx";// 购物车列表
	public static String GouWuCheShuLiang_Url = url + "ShopCar/EditShopCar.aspx";// 购物车商品数量编辑
	/**
	 * Cart paths mix case, addShopCar and deleteShopCar against ShopCarList; each path is used
	 * exactly as written, so keep its case when editing.
	 */
	public static String DeleteGouWuChe_Url = url + "ShopCar/deleteShopCar.aspx";// 删除购物车商品
	public static String DianPu_Url = url + "GoodsType/ShopDetailInfo.aspx";// 店铺
	public static String ShangPinXiangQing_Url = url + "GoodsType/GoodsDetailInfo.aspx";// 商品详情
	public static String YouHuiQuanList_Url = url + "Preferential/CouponList.aspx";// 优惠券列表
	public static String LingQuYouHuiQuan_Url = url + "Preferential/GetCoupon.aspx";// 领取优惠券
	public static String CommentList_Url = url + "GoodsType/GoodsCommentList.aspx";// 评论列表
	public static String GoodsRank_Url = url + "GoodsType/GoodsRank.aspx";// 评论等级
	public static String AddGoodsCar_Url = url + "ShopCar/addShopCar.aspx";// 添加购物车
	public static String AddressList_Url = url + "Address/AddressList.aspx";// 地址列表
	public static String DeleteAddress_Url = url + "Address/deleteAddress.aspx";// 删除地址
	public static String DefultAddress_Url = url + "Address/defaultAddress.aspx";// 默认地址
	public static String ChangeAddress_Url = url + "Address/changeAddress.aspx";// 修改地址
	public static String AddAddress_Url = url + "Address/AddAddress.aspx";// 添加地址
	public static String CanUseYouhui_Url = url + "ShopCar/preferentialList.aspx";// 可用优惠券列表
	public static String CanUsePeisong_Url = url + "ShopCar/transportTypeList.aspx";// 可用配送类型
	public static String Shangpinlist_url = url + "GoodsType/GoodsList.aspx";// 商品列表
	public static String Shousuo_url = url + "GoodsType/SearchGoodsList.aspx";// 搜索
	public static String Dianpulist_url = url + "GoodsType/ShopGoodsList.aspx";// 店铺商品列表
	public static String Dianpufenlei_url = url + "GoodsType/ShopSelfDefineTypeList.aspx";// 店铺分类
	public static String ChangePhone_url = url + "Me/ModifyPhone.aspx";// 修改手机号
	public static String MyYue_url = url + "Me/MyBalance.aspx";// 我的余额
	public static String Tixian_url = url + "Me/ApplyMoney.aspx";// 余额提现
	public static String TianxianRecord_url = url + "Me/ApplyMoneyRecord.aspx";// 余额提现记录
	public static String MyJinfen_url = url + "Me/MyScore.aspx";// 我的金粉
	public static String MyJinfenRecore_url = url + "Me/MyScoreList.aspx";// 金粉记录
	public static String YouhuiquanHongbao_url = url + "Preferential/MyPreferential.aspx";// 优惠券，红包
	public static String ShoucangGoods_url = url + "Me/CollectedGoodsList.aspx";// 收藏商品
	public static String GuanzhuDianpu_url = url + "Me/CollectedShopList.aspx";// 关注店铺

	/**
	 * Lives under the ShopCar folder, not Me where MyJinfen_url is, so it is a different endpoint
	 * from the score balance above.
	 */
	public static String Score_Url = url + "ShopCar/canUseScore.aspx";// 查询金粉
	public static String CreateOder_Url = url + "Order/Create.aspx";// 生成订单
	public static String OderList_Url = url + "Order/OrderList.aspx";// 订单列表
	public static String EditOrder_Url = url + "Order/EditOrder.aspx";// 订单编辑
	public static String OrderDetail_Url = url + "Order/OrderDetail.aspx";// 订单详情
	public static String ChouyYongUOrderDetail_Url = url + "Me/Change_DetailsInfo.aspx";// 订单分成详情
	/**
	 * Alipay and WeChat payment share the file name Signature.aspx and differ only in folder,
	 * Order/AliPay versus Order/WeChatPay.
	 */
	public static String Zhifubao_url = url + "Order/AliPay/Signature.aspx";// 支付宝
	public static String Weixin_url = url + "Order/WeChatPay/Signature.aspx";// 微信
	public static String Yue_url = url + "Order/BalancePay.aspx";// 余额
	public static String SubmitPinglun_Url = url + "Order/CommentOrder.aspx";// 提交评论
	public static String TuiHuoReason_Url = url + "ReturnOrder/ReasonList.aspx";// 退货理由集合
	public static String CreateTuihuo_Url = url + "ReturnOrder/Create.aspx";// 退货生成订单
	/**
	 * EdiOrder_Url differs from EditOrder_Url above by one letter and points at ReturnOrder, not
	 * Order; mixing them up updates the wrong kind of order.
	 */
	public static String EdiOrder_Url = url + "ReturnOrder/EditOrder.aspx";// 更新退货订单状态
	public static String Tuikuanlist_Url = url + "ReturnOrder/OrderList.aspx";// 退货订单列表

	/**
	 * Ends with ?id= so the caller appends the goods id directly; it and the other H5 pages below
	 * are built on img_url, so they follow shop.img_url, not shop.url.
	 */
	public static String shangpindetailurl = img_url + "/Mobile/GoodsInfo.aspx?id=";// 商品详情
																						// H5
	public static String Dianpujianjie_url = img_url + "/Mobile/ShopDetail.aspx";// 店铺简介
																					// H5
	public static String RuanjianXieyi = img_url + "Mobile/Service_Agreement.aspx";// 服务协议
																					// H5
	public static String Myxiao_url = img_url + "/Mobile/MyMsgInfo.aspx";// 我的消息详情
																				// H5
	public static String Tuihuanhuo_url = img_url + "/Mobile/OrderDetail.aspx?id=";// 退货订单详情
																					// H5
	public static String parent = "";
	/**
	 * Unlike the other fields these hold no address; being public static and non-final, they are
	 * shared process-wide and any class can overwrite them.
	 */
	public static String children = "";
	/**
	 * Refund application belongs to the ReturnOrder folder with the return reason, creation,
	 * status and list endpoints above.
	 */
	public static String ShenQingTuiKuan_url = url + "ReturnOrder/ApplyReturnMoney.aspx";
	/***** 平台优惠券 *******/
	public static String PingTaiYouHuiQuan_url = url + "ShopCar/PlatformlCouponList.aspx";
	/**
	 * A full external address, not derived from either base, so neither system property changes
	 * it; the tracking number is appended after nu=.
	 */
	public static String Wuliu_url = "http://m.kuaidi100.com/result.jsp?nu=";
	/***** 获取客服电话 *******/
	public static String KEFU_PHONE = url + "Main/CustomerServicePhone.aspx";
	/***** 获取关于我们 *******/
	public static String GUANYU = img_url + "/Mobile/AboutUS.aspx";
	/***** 余额记录 *******/
	public static String YUE_LIST = url + "Me/BalanceRecord.aspx";
	/***** 获取会员报价 *******/
	public static String PAY_HUIYUAN = url + "Order/vipDetail.aspx";
	/***** 支付宝会员支付 *******/
	public static String ZH_PAY_HY = url + "Order/AliPay/vip.aspx";
	/***** 微信会员支付 *******/
	public static String WX_PAY_HY = url + "Order/WeChatPay/vip.aspx";
	// 查看附近门店
	public static String SEEK_STORE_LIST = url + "GoodsType/StoreList.aspx";
	// 分享赚收益接口
	public static String FENXIAO_MONEY = url + "/Me/RetailMoney.aspx";
	// 粉丝
	public static String FANS = url + "/Me/MyFansList.aspx";
	// 充值极限金额
	public static String RECHARGELIMITMONEY = url + "/Me/RechargeLimitMoney.aspx";
	// 微信余额充值
	public static String WEXIN_RECHAEGE = url + "/Order/WeChatRecharge/Signature.aspx";
	// 支付宝余额充值
	public static String ALI_RECHAEGE = url + "/Order/AliRecharge/Signature.aspx";
	// 申请成为会员
	public static String SHEN_HUIYUAN = url + "/Me/ApplyMember.aspx";
	// 接受信息推送
	public static String IS_PUSH = url + "/Me/isAcceptPush.aspx";
}
