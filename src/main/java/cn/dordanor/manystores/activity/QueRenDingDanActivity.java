/*
 * Shows the order confirmation screen for cart items grouped by shop, passed in as the "goodsData"
 * extra, and turns the user's choices into a create-order request. Each shop's subtotal starts as
 * price times count of its goods. The default address is loaded, then each shop's coupons, and
 * only after the last coupon response each shop's delivery options; after that a default delivery
 * and the largest coupon are applied, and the overall total, points and platform coupons are
 * fetched. The running total allprice and each shop's subtotal are then adjusted in place by one
 * shared popup list, the points toggle and the platform coupon choice. Submit reads the checked
 * flags, the platform coupon fields and the first address in model to build the order.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.adapter.ItemYouhuiORPeisongAdapter;
import cn.dordanor.manystores.adapter.QuerenGoodsAdapter;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.entity.CanUsePeisongEntity;
import cn.dordanor.manystores.entity.CanUseYouhuiEntity;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.OderId;
import cn.dordanor.manystores.entity.OrderInfo;
import cn.dordanor.manystores.entity.Pingtaiyouhui;
import cn.dordanor.manystores.entity.ScoreEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class QueRenDingDanActivity extends BaseActivity implements
		View.OnClickListener, QuerenGoodsAdapter.OnSelectListener {

	private View popView;
	private PopupWindow popWin;
	private ListView listView1;
	private ImageView back;
	private TextView title;
	/**
	 * Shared by all instances and created on first use in getlistdata; only the address request
	 * goes through it, while the other requests use ConnectNet.
	 */
	public static HttpUtils http = null;
	private TextView shangdianming;
	private TextView queren;
	private RelativeLayout head;
	private TextView textView2;
	private TextView close;
	private TextView totalprice;
	/**
	 * Each entry's allPrice is its running subtotal, and the checked flags on its coupon and
	 * delivery lists are what Submit sends.
	 */
	private ArrayList<ShopCarEntity> qurenData;// data
	private TextView flagqa;
	private TextView receiverName;// 姓名
	private TextView receiverPhone;// 电话
	private TextView receiverAddress;// 地址
	private RelativeLayout addressLayout;// 地址layout
	private RelativeLayout addaddress_Layout;
	private MyListView list;
	private ArrayList<Addresses> model;
	private QuerenGoodsAdapter<ShopCarEntity> adapter;// 数据适配器
	private int isYouhuiquan;// 0/1/2=优惠券/配送/平台
	private ItemYouhuiORPeisongAdapter<CanUseYouhuiEntity> popAdapter;// 弹窗适配器--优惠券
	private ItemYouhuiORPeisongAdapter<CanUsePeisongEntity> popAdapter2;// 弹窗适配器--配送
	private ItemYouhuiORPeisongAdapter<Pingtaiyouhui> popAdapter3;// 弹窗适配器--平台
	/**
	 * Counts successful coupon responses starting from 1; once it equals the shop count the
	 * delivery requests start.
	 */
	private int index = 1;// 优惠券请求
	/**
	 * Counts successful delivery responses starting from 1; once it also equals the shop count the
	 * defaults are applied.
	 */
	private int index2 = 1;// 配送方式请求
	/**
	 * Running order total: set to the sum of subtotals once the first round of requests finishes,
	 * then moved up and down by popup choices and the points toggle; the platform coupon is
	 * subtracted from it only for display and in Submit.
	 */
	private double allprice;// 总价
	private RelativeLayout jifenlay;
	private ToggleButton settingMsgBtn;
	private TextView score;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private ScoreEntity scoreEntity;// 积分
	private RelativeLayout relative;
	/**
	 * Index into qurenData of the shop whose popup list is open; -1 when the platform coupon list
	 * is shown.
	 */
	private int position;
	private TextView pingtaiyouhui;// 平台优惠券
	/**
	 * Empty until the first platform coupon response, which resets it to "0" or to the preselected
	 * coupon's id; Submit sends it as the platform coupon id.
	 */
	private String pingtaiyouhuiId = "";
	private List<Pingtaiyouhui> pingtaiyouhuis;// 使用优惠券
	private double pingtaiyouhuimoney;// 优惠券减去金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_querendingdan);
		// initEvent reads this list right away, so the starting intent has to carry it.
		qurenData = (ArrayList<ShopCarEntity>) getIntent().getSerializableExtra(
				"goodsData");
		// Views must be bound before initEvent, which attaches listeners to them and builds the
		// goods adapter.
		initView();
		initEvent();
		getlistdata();
	}

	private void initEvent() {
		back.setOnClickListener(this);
		queren.setOnClickListener(this);
		model = new ArrayList<Addresses>();
		addressLayout.setOnClickListener(this);
		addaddress_Layout.setOnClickListener(this);
		adapter = new QuerenGoodsAdapter<>(this);
		adapter.setOnSelectListener(this);
		list.setAdapter(adapter);
		// Computes each shop's starting subtotal from its goods and asks for that shop's coupons
		// with it as the spending limit; e.g. goods at "12.5" x 2 and "3" x 1 give 28.0.
		for (int i = 0; i < qurenData.size(); i++) {
			double price = 0;// 总价
			List<GoodsInfoEntity> entity = qurenData.get(i).getGoodsInfo();
			for (int j = 0; j < entity.size(); j++) {
				price += Double.valueOf(entity.get(j).getGoodsPrice())
						* Integer.valueOf(entity.get(j).getGoodsCount());
			}
			qurenData.get(i).setAllPrice(price);
			Getinfo(i);
		}
		// The points toggle adds or removes the points deduction from allprice, or only loads the
		// points balance if it is not yet known.
		settingMsgBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setAllPrice(isChecked);
					}
				});

		// The platform coupon label opens the popup in mode 2; the shop index -1 is not read by
		// that mode.
		pingtaiyouhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelect(2, -1);
			}
		});
	}

	@SuppressLint("InflateParams")
	private void initView() {
		score = (TextView) findViewById(R.id.score);
		pingtaiyouhui = (TextView) findViewById(R.id.pingtaiyouhui);
		head = (RelativeLayout) findViewById(R.id.head);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.jude.utils.R.id.title);
		flagqa = (TextView) findViewById(R.id.flagqa);

		receiverName = (TextView) findViewById(R.id.receiver_name);// 姓名
		receiverPhone = (TextView) findViewById(R.id.receiver_phone);// 电话
		receiverAddress = (TextView) findViewById(R.id.receiver_address);// 地址
		list = (MyListView) findViewById(R.id.list);

		jifenlay = (RelativeLayout) findViewById(R.id.jifenlay);
		settingMsgBtn = (ToggleButton) findViewById(R.id.setting_msg_btn);
		relative = (RelativeLayout) findViewById(R.id.relative);
		totalprice = (TextView) findViewById(R.id.totalprice);
		queren = (TextView) findViewById(R.id.queren);
		addressLayout = (RelativeLayout) findViewById(R.id.address_Layout);
		addaddress_Layout = (RelativeLayout) findViewById(R.id.addaddress_Layout);

		// The popup content is inflated once with no parent and reused by every popup; findview
		// binds its list and builds the three adapters.
		popView = LayoutInflater.from(this).inflate(R.layout.pop_youhuiquan,
				null);
		findview(popView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Opens address picking only when an address is loaded, passing the id of the one shown;
		// both address screens use request code 100 and report back through onActivityResult.
		case R.id.address_Layout:
			if (model.size() > 0) {
				Intent intent = new Intent(this, AddressActivity.class);
				intent.putExtra("addressId", model.get(0).getId());
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.addaddress_Layout:
			Intent intent2 = new Intent(this, Public_Address_Activity.class);
			intent2.putExtra("kinds", "first");
			startActivityForResult(intent2, 100);
			break;

		case R.id.queren:
			Submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取收获地址
	 */
	public void getlistdata() {
		// Cleared before the request so the list holds only this response's addresses; until it
		// arrives, Submit finds no address.
		model.clear();
		if (QueRenDingDanActivity.http == null) {
			QueRenDingDanActivity.http = new HttpUtils();
		}
		String users = ToolApplication.getLoginUserId();
		String url = Consts.AddressList_Url;
		new AlertDialogUtil(this).show();
		RequestParams p = new RequestParams();
		// Every returned entry is kept in model, but only the first one is shown and used.
		p.addBodyParameter("userId", users);
		p.addBodyParameter("isDefault", "1");
		http.send(HttpRequest.HttpMethod.POST, url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						new AlertDialogUtil(QueRenDingDanActivity.this)
								.hide();
						ToastUtil.show(QueRenDingDanActivity.this,
								R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						new AlertDialogUtil(QueRenDingDanActivity.this)
								.hide();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String result = jsonObject.getString("result");
							String message = jsonObject.getString("message");
							// On any result other than "success" the server message is shown and
							// the address views are left as they were.
							if ("success".equals(result)) {
								String info = jsonObject.getString("info");
								JSONArray jsonArray = new JSONArray(info);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = (JSONObject) jsonArray
											.get(i);
									Addresses a = new Addresses();
									a.setName(json.getString("name"));
									a.setPhone(json.getString("phone"));
									a.setProvince(json.getString("province"));
									a.setCity(json.getString("city"));
									a.setDetailAddress(json
											.getString("detailAddress"));
									a.setIsDefault(json.getString("isDefault"));
									a.setId(json.getString("id"));
									a.setZipCode(json.getString("zipCode"));
									model.add(a);
								}
								// Province, city and detail are joined before URL-decoding as
								// UTF-8, so a percent-encoded part in any of them shows as text;
								// the address row replaces the add-address row.
								if (model.size() > 0) {
									receiverName.setText(model.get(0).getName());
									receiverPhone.setText(model.get(0)
											.getPhone());
									try {
										receiverAddress.setText(URLDecoder
												.decode(model.get(0)
														.getProvince()
														+ model.get(0)
																.getCity()
														+ model.get(0)
																.getDetailAddress(),
														"UTF-8"));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									addressLayout.setVisibility(View.VISIBLE);
									addaddress_Layout.setVisibility(View.GONE);
								}else {
									// With no address the add-address row is shown instead, whose
									// click opens the new-address screen.
									addressLayout.setVisibility(View.GONE);
									addaddress_Layout.setVisibility(View.VISIBLE);
								}

							} else {
								Toast.makeText(QueRenDingDanActivity.this,
										message, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Creates the popup on first use and reconfigures it on each call. Showing it dims the
	 * activity window to half opacity, and the dismiss listener restores full opacity. Callers
	 * fill the popup list after this call, while it is already showing.
	 */
	public void initpopo() {
		if (popWin == null) {
			popWin = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setFocusable(true);
		popWin.setAnimationStyle(R.style.PopupWindowAnimation);
		popWin.setContentView(popView);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
		popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 carries an Addresses extra; it goes to the front of model because the
		// address click, the display and Submit all read model.get(0).
		if (resultCode == 200) {
			if (data == null) {
				return;
			}
			Addresses addresses = (Addresses) data
					.getSerializableExtra("Addresses");
			if (addresses != null) {
				model.add(0, addresses);
				receiverName.setText(addresses.getName());
				receiverPhone.setText(addresses.getPhone());
				try {
					receiverAddress.setText(URLDecoder.decode(model.get(0)
							.getProvince()
							+ model.get(0).getCity()
							+ model.get(0).getDetailAddress(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				addressLayout.setVisibility(View.VISIBLE);
				addaddress_Layout.setVisibility(View.GONE);
			}
		}
		// Result code 300 reloads the address list from the server instead.
		if (resultCode == 300) {
			getlistdata();
		}
	}

	/**
	 * Called by the goods adapter with mode 0 (shop coupons) or 1 (delivery) and a shop index, and
	 * by the platform coupon label with mode 2. Stores mode and shop index for the item click
	 * handler, then loads the matching list into the popup with that mode's adapter.
	 */
	@Override
	public void onSelect(int youhuiquan, int position) {
		initpopo();
		this.position = position;
		isYouhuiquan = youhuiquan;
		if (youhuiquan == 0) {
			shangdianming.setText("优惠券");
			popAdapter.addendData(
					qurenData.get(position).getCanUseYouhuiEntity(), true);
			listView1.setAdapter(popAdapter);
			popAdapter.updateAdapter();
		} else if (youhuiquan == 1) {
			shangdianming.setText("配送方式");
			popAdapter2.addendData(
					qurenData.get(position).getCanUsePeisongEntity(), true);
			listView1.setAdapter(popAdapter2);
			popAdapter2.updateAdapter();
		} else if (youhuiquan == 2) {
			shangdianming.setText("平台优惠券");
			popAdapter3.addendData(pingtaiyouhuis, true);
			listView1.setAdapter(popAdapter3);
			popAdapter2.updateAdapter();
		}
	}

	/**
	 * Binds the popup's views and creates one adapter per mode; the click handler below applies a
	 * selection by undoing the previous one on both the shop subtotal and allprice, then applying
	 * the new one.
	 */
	private void findview(View v) {
		shangdianming = (TextView) v.findViewById(R.id.shangdianming);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		listView1 = (ListView) v.findViewById(R.id.listView1);
		close = (TextView) v.findViewById(R.id.close);
		textView2.setVisibility(View.GONE);
		popAdapter = new ItemYouhuiORPeisongAdapter<CanUseYouhuiEntity>(this, 0);
		popAdapter2 = new ItemYouhuiORPeisongAdapter<CanUsePeisongEntity>(this,
				1);
		popAdapter3 = new ItemYouhuiORPeisongAdapter<Pingtaiyouhui>(this, 2);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Inside this handler the parameter position is the clicked row, while
				// QueRenDingDanActivity.this.position is the shop whose list is open.
				if (isYouhuiquan == 0) {

					// Before checking the new coupon, the popup undoes any coupon checked earlier
					// by adding its amount back to the shop subtotal and to allprice. A subtotal
					// of 0 means the earlier coupon was clamped, so the subtotal is rebuilt from
					// the goods prices and the checked delivery fee instead, since the clamped part
					// is unknown.
					for (int i = 0; i < qurenData.get(QueRenDingDanActivity.this.position)
							.getCanUseYouhuiEntity().size(); i++) {// 去掉前面选择

						if (qurenData.get(QueRenDingDanActivity.this.position)
								.getCanUseYouhuiEntity().get(i).isCheck()) {

							if (qurenData.get(
									QueRenDingDanActivity.this.position)
									.getAllPrice() == 0) {
								double price = 0;
								for (int j = 0; j < qurenData
										.get(QueRenDingDanActivity.this.position)
										.getGoodsInfo().size(); j++) {
									double doubleValue = Double
											.valueOf(qurenData
													.get(QueRenDingDanActivity.this.position)
													.getGoodsInfo().get(j)
													.getGoodsPrice());
									price += Integer.valueOf(qurenData
											.get(QueRenDingDanActivity.this.position)
											.getGoodsInfo().get(j)
											.getGoodsCount())
											* doubleValue;
								}
								for (int j = 0; j < qurenData
										.get(QueRenDingDanActivity.this.position)
										.getCanUsePeisongEntity().size(); j++) {
									if (qurenData.get(QueRenDingDanActivity.this.position)
											.getCanUsePeisongEntity().get(j).isCheck()) {
										price += Double.valueOf(qurenData
												.get(QueRenDingDanActivity.this.position)
												.getCanUsePeisongEntity().get(j)
												.getTransportMoney());
									}
								}
								qurenData.get(
										QueRenDingDanActivity.this.position)
										.setAllPrice(price);
								allprice += price;
							} else {
								qurenData
										.get(QueRenDingDanActivity.this.position)
										.setAllPrice(
												qurenData
														.get(QueRenDingDanActivity.this.position)
														.getAllPrice()
														+ Double.valueOf(qurenData
																.get(QueRenDingDanActivity.this.position)
																.getCanUseYouhuiEntity()
																.get(i)
																.getPreferentialMoney()));
								allprice += Double
										.valueOf(qurenData
												.get(QueRenDingDanActivity.this.position)
												.getCanUseYouhuiEntity()
												.get(i).getPreferentialMoney());
							}
						}
						qurenData.get(QueRenDingDanActivity.this.position)
								.getCanUseYouhuiEntity().get(i)
								.setCheck(false);
					}
					// With the old coupon undone, the clicked row becomes the only checked coupon
					// of this shop.
					qurenData.get(QueRenDingDanActivity.this.position)
							.getCanUseYouhuiEntity().get(position)
							.setCheck(true);
					// A coupon larger than the subtotal clamps it to zero and takes only the
					// subtotal off allprice; e.g. subtotal 30 with a 50 coupon lowers allprice by
					// 30, and the next coupon change then rebuilds that subtotal from the goods
					// and fee.
					if (qurenData.get(QueRenDingDanActivity.this.position)
							.getAllPrice() < Double.valueOf(qurenData
							.get(QueRenDingDanActivity.this.position)
							.getCanUseYouhuiEntity().get(position)
							.getPreferentialMoney())) {// 优惠大于价格
						allprice -= qurenData.get(
								QueRenDingDanActivity.this.position)
								.getAllPrice();
						qurenData.get(QueRenDingDanActivity.this.position)
								.setAllPrice(0);
					} else {
						qurenData
								.get(QueRenDingDanActivity.this.position)
								.setAllPrice(
										qurenData
												.get(QueRenDingDanActivity.this.position)
												.getAllPrice()
												- Double.valueOf(qurenData
														.get(QueRenDingDanActivity.this.position)
														.getCanUseYouhuiEntity()
														.get(position)
														.getPreferentialMoney()));
						allprice -= Double
								.valueOf(qurenData
										.get(QueRenDingDanActivity.this.position)
										.getCanUseYouhuiEntity().get(position)
										.getPreferentialMoney());
					}
					// Type "0" is labelled as a shop coupon; any other type gets the redpacket
					// label.
					if (qurenData.get(QueRenDingDanActivity.this.position)
							.getCanUseYouhuiEntity().get(position)
							.getPreferentialType().equals("0")) {

						qurenData.get(QueRenDingDanActivity.this.position)
								.setYouhui(
										"省"
												+ qurenData
														.get(QueRenDingDanActivity.this.position)
														.getCanUseYouhuiEntity()
														.get(position)
														.getPreferentialMoney()
												+ "元：店铺优惠券");
					} else {
						qurenData.get(QueRenDingDanActivity.this.position)
								.setYouhui(
										"省"
												+ qurenData
														.get(QueRenDingDanActivity.this.position)
														.getCanUseYouhuiEntity()
														.get(position)
														.getPreferentialMoney()
												+ "元：redpacket");
					}
					// allprice changed, so platform coupons are requested again with the new
					// spending limit, which also resets the platform choice and the shown total.
					initPingtaiyouhui();
				} else if (isYouhuiquan == 1) {
					// Removes the fee of whichever option was checked from the subtotal and
					// allprice and unchecks every option; e.g. switching from a 10 fee to a 15 fee
					// takes a subtotal of 100 to 90 and then to 105.
					for (int i = 0; i < qurenData.get(QueRenDingDanActivity.this.position)
							.getCanUsePeisongEntity().size(); i++) {
						if (qurenData.get(QueRenDingDanActivity.this.position)
								.getCanUsePeisongEntity().get(i).isCheck()) {
							qurenData.get(QueRenDingDanActivity.this.position)
									.setAllPrice(
											qurenData
													.get(QueRenDingDanActivity.this.position)
													.getAllPrice()
													- Double.valueOf(qurenData
															.get(QueRenDingDanActivity.this.position)
															.getCanUsePeisongEntity()
															.get(i)
															.getTransportMoney()));
							allprice -= Double.valueOf(qurenData
									.get(QueRenDingDanActivity.this.position)
									.getCanUsePeisongEntity().get(i)
									.getTransportMoney());

						}
						qurenData.get(QueRenDingDanActivity.this.position)
								.getCanUsePeisongEntity().get(i).setCheck(false);
					}
					qurenData.get(QueRenDingDanActivity.this.position)
							.getCanUsePeisongEntity().get(position)
							.setCheck(true);
					// The shop row shows the option's name, a space and its fee followed by 元.
					String info = qurenData.get(QueRenDingDanActivity.this.position)
							.getCanUsePeisongEntity().get(position)
							.getTransportName()
							+ " "
							+ qurenData.get(QueRenDingDanActivity.this.position)
									.getCanUsePeisongEntity().get(position)
									.getTransportMoney() + "元";
					qurenData.get(QueRenDingDanActivity.this.position)
							.setPeisong(info);
					qurenData
							.get(QueRenDingDanActivity.this.position)
							.setAllPrice(
									qurenData
											.get(QueRenDingDanActivity.this.position)
											.getAllPrice()
											+ Double.valueOf(qurenData
													.get(QueRenDingDanActivity.this.position)
													.getCanUsePeisongEntity()
													.get(position)
													.getTransportMoney()));
					allprice += Double.valueOf(qurenData
							.get(QueRenDingDanActivity.this.position)
							.getCanUsePeisongEntity().get(position)
							.getTransportMoney());
					initPingtaiyouhui();

				} else if (isYouhuiquan == 2) {
					// Only one platform coupon stays checked; its id and amount are kept in fields
					// for the total display and Submit.
					for (int i = 0; i < pingtaiyouhuis.size(); i++) {
						pingtaiyouhuis.get(i).setCheck(false);
					}
					pingtaiyouhuiId = pingtaiyouhuis.get(position).getId();
					pingtaiyouhuimoney = Double.valueOf(pingtaiyouhuis.get(
							position).getPreferentialMoney());
					pingtaiyouhuis.get(position).setCheck(true);
					// The last entry is the placeholder with id "0" and amount "0" that
					// initPingtaiyouhui appends, so picking it means no platform coupon.
					if (pingtaiyouhuis.size() - 1 == position) {
						pingtaiyouhui.setText("不使用优惠券");
					} else {
						pingtaiyouhui
								.setText("可用平台优惠券抵扣￥"
										+ decimalFormat.format(Double
												.valueOf(pingtaiyouhuis.get(
														position)
														.getPreferentialMoney()))
										+ "元");
					}
				}
				// The shown total is clamped at zero, although allprice itself may go below it.
				if (allprice < 0) {
					totalprice.setText("￥" + 0);
				} else {
					totalprice.setText("￥" + decimalFormat.format(allprice));
				}
				// In platform mode the chosen amount is subtracted for display only; e.g. allprice
				// 80 with a 20 coupon shows ￥60.00, and a result of zero or less shows ￥0.
				if (isYouhuiquan == 2) {
					if (pingtaiyouhuis.size() > 0
							&& allprice
									- Double.valueOf(pingtaiyouhuis.get(
											position).getPreferentialMoney()) > 0) {
						totalprice.setText("￥"
								+ decimalFormat.format(allprice
										- Double.valueOf(pingtaiyouhuis.get(
												position)
												.getPreferentialMoney())));
					} else {
						totalprice.setText("￥" + 0);
					}
				}

				// The shop list is redrawn from the updated entries so new labels and subtotals
				// show, then the popup closes and window opacity is restored.
				adapter.addendData(qurenData, true);
				adapter.updateAdapter();
				popWin.dismiss();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
	}

	/**
	 * Requests the coupons usable at one shop, sending its current subtotal as limitMoney. index
	 * counts successes from 1, so with 3 shops the third success finds index == 3 and starts the
	 * delivery requests for every shop. A failure only hides the loading dialog and a non-success
	 * result does nothing; neither is counted.
	 */
	private void Getinfo(final int position) {
		new AlertDialogUtil(this).show();
		Map<String, String> map = new HashMap<>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("limitMoney", qurenData.get(position).getAllPrice() + "");
		map.put("shopId", qurenData.get(position).getShopId());

		ConnectNet.postForArray(Consts.CanUseYouhui_Url, map,
				CanUseYouhuiEntity.class,
				new ConnectInterface<CanUseYouhuiEntity>() {
									
					@Override
					public void onSuccess(NetEntity t, CanUseYouhuiEntity data) {
					}
					
					@Override
					public void onSuccess(NetListEntity t, List<CanUseYouhuiEntity> data) {
						if (t.getResult().equals("success")) {
							qurenData.get(position).setCanUseYouhuiEntity(data);
							if (index == qurenData.size()) {
								for (int i = 0; i < qurenData.size(); i++) {
									Getinfo2(i);
								}
							}
							if (index != qurenData.size()) {
								index++;
							}
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						new AlertDialogUtil(QueRenDingDanActivity.this).hide();
					}
				});

	}

	/**
	 * Requests delivery options for one shop with its goods ids joined by commas: the loop builds
	 * ",a,b" and substring(1) drops the leading comma to give "a,b". Each success stores the list
	 * and raises index2; the success that finds index2 equal to the shop count applies the
	 * defaults to every shop.
	 */
	private void Getinfo2(final int position) {
		Map<String, String> map = new HashMap<>();
		String goodsId = "";
		for (int i = 0; i < qurenData.get(position).getGoodsInfo().size(); i++) {
			goodsId += ","
					+ qurenData.get(position).getGoodsInfo().get(i)
							.getGoodsId();
		}
		map.put("goodsId", goodsId.substring(1, goodsId.length()));
		map.put("shopId", qurenData.get(position).getShopId());

		ConnectNet.postForArray(Consts.CanUsePeisong_Url, map,
				CanUsePeisongEntity.class,
				new ConnectInterface<CanUsePeisongEntity>() {
									
					@Override
					public void onSuccess(NetEntity t, CanUsePeisongEntity data) {
					}
					
					@Override
					public void onSuccess(NetListEntity t, List<CanUsePeisongEntity> data) {
						// The loading dialog is hidden on every delivery response, not just the
						// last one.
						new AlertDialogUtil(QueRenDingDanActivity.this).hide();
						if (t.getResult().equals("success")) {
							qurenData.get(position)
									.setCanUsePeisongEntity(data);

							// For each shop, every option marked isDefault "1" is checked and its
							// fee added to the subtotal, then the largest coupon is checked and
							// taken off.
							if (index == qurenData.size()
									&& index2 == qurenData.size()) {
								for (int i = 0; i < qurenData.size(); i++) {
									if (qurenData.get(i)
											.getCanUsePeisongEntity() != null
											&& qurenData.get(i)
													.getCanUsePeisongEntity()
													.size() > 0) {
										for (int j = 0; j < qurenData.get(i)
												.getCanUsePeisongEntity()
												.size(); j++) {
											if (qurenData.get(i)
													.getCanUsePeisongEntity()
													.get(j).getIsDefault()
													.equals("1")) {
												qurenData.get(i)
														.getCanUsePeisongEntity()
														.get(j).setCheck(true);
												String info = qurenData
														.get(i)
														.getCanUsePeisongEntity()
														.get(j)
														.getTransportName()
														+ " "
														+ qurenData
																.get(i)
																.getCanUsePeisongEntity()
																.get(j)
																.getTransportMoney()
														+ "元";
												qurenData.get(i).setPeisong(
														info);
												qurenData
														.get(i)
														.setAllPrice(
																qurenData
																		.get(i)
																		.getAllPrice()
																		+ Double.valueOf(qurenData
																				.get(i)
																				.getCanUsePeisongEntity()
																				.get(j)
																				.getTransportMoney()));
											}
										}
									}
									// price is a double, so coupon amounts such as "5.5" parse
									// with Double.valueOf like the rest of the code.
									double price = 0;
									// k starts at 0 and moves only to a strictly larger amount, so
									// the first of equal largest coupons wins and index 0 is
									// chosen when no amount is above zero; e.g. amounts 5, 20, 20
									// pick index 1.
									int k = 0;

									if (qurenData.get(i)
											.getCanUseYouhuiEntity() != null
											&& qurenData.get(i)
													.getCanUseYouhuiEntity()
													.size() > 0) {
										for (int j = 0; j < qurenData.get(i)
												.getCanUseYouhuiEntity()
												.size(); j++) {
											if (price < Double.valueOf(qurenData
													.get(i)
													.getCanUseYouhuiEntity()
													.get(j)
													.getPreferentialMoney())) {
												price = Double
														.valueOf(qurenData
																.get(i)
																.getCanUseYouhuiEntity()
																.get(j)
																.getPreferentialMoney());
												k = j;
											}
										}
										qurenData.get(i)
												.getCanUseYouhuiEntity()
												.get(k).setCheck(true);
										if (qurenData.get(i)
												.getCanUseYouhuiEntity().get(k)
												.getPreferentialType()
												.equals("0")) {
											qurenData
													.get(i)
													.setYouhui(
															"省"
																	+ qurenData
																			.get(i)
																			.getCanUseYouhuiEntity()
																			.get(k)
																			.getPreferentialMoney()
																	+ "元：店铺优惠券");
										} else {
											qurenData
													.get(i)
													.setYouhui(
															"省"
																	+ qurenData
																			.get(i)
																			.getCanUseYouhuiEntity()
																			.get(k)
																			.getPreferentialMoney()
																	+ "元：redpacket");
										}
										// The coupon comes off the subtotal that already includes
										// the delivery fee, clamped at zero; e.g. goods 100 plus
										// fee 10 with a 20 coupon leaves 90.
										if (qurenData.get(i).getAllPrice() < Double
												.valueOf(qurenData.get(i)
														.getCanUseYouhuiEntity()
														.get(k)
														.getPreferentialMoney())) {
											qurenData.get(i).setAllPrice(0);
										} else {
											qurenData
													.get(i)
													.setAllPrice(
															qurenData
																	.get(i)
																	.getAllPrice()
																	- Double.valueOf(qurenData
																			.get(i)
																			.getCanUseYouhuiEntity()
																			.get(k)
																			.getPreferentialMoney()));
										}
									}
								}
								// allprice is rebuilt here from the adjusted subtotals; points and
								// platform coupons are fetched only now, since both use it.
								adapter.addendData(qurenData, true);
								adapter.updateAdapter();
								allprice = getAllPrice();
								initScore();
								initPingtaiyouhui();
							}
							index2++;
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						new AlertDialogUtil(QueRenDingDanActivity.this).hide();
					}
				});
	}

	protected void initPingtaiyouhui() {
		Map<String, String> map = new HashMap<>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("limitMoney", allprice + "");
		// The label stays hidden while waiting and after a failed request.
		pingtaiyouhui.setVisibility(View.GONE);
		ConnectNet.postForArray(Consts.PingTaiYouHuiQuan_url, map, Pingtaiyouhui.class, new ConnectInterface<Pingtaiyouhui>() {
			
			@Override
			public void onSuccess(NetEntity t, Pingtaiyouhui data) {
			}
			
			@Override
			public void onSuccess(NetListEntity t, List<Pingtaiyouhui> data) {
				// Every list response first resets the platform choice to id "0" and amount 0.
				pingtaiyouhuiId = "0";
				pingtaiyouhuimoney = 0;
				if (t.getResult().equals("success")) {
					// A non-empty list gets a placeholder "no coupon" entry at the end, which the
					// popup treats as the last row.
					if (data.size()>0) {
						Pingtaiyouhui p = new Pingtaiyouhui();
						p.setCheck(false);
						p.setId("0");
						p.setPreferentialMoney("0");
						p.setPreferentialType("-1");
						data.add(p);
					}
					pingtaiyouhuis = data;
					// The first entry is preselected and its amount is written on the label; an
					// empty list hides the label.
					if (data.size() > 0) {
						pingtaiyouhui.setVisibility(View.VISIBLE);
						pingtaiyouhui.setText("可用平台优惠券抵扣￥"+decimalFormat.format(Double.valueOf(data.get(0).getPreferentialMoney()))+"元");
						data.get(0).setCheck(true);
						pingtaiyouhuiId = data.get(0).getId();
						pingtaiyouhuimoney = Double.valueOf(data.get(0).getPreferentialMoney()) ;
				    }else{
						pingtaiyouhui.setVisibility(View.GONE);
					}
					if (data.size()> 0 ) {
						// The shown total is allprice minus the preselected amount, or ￥0 when
						// allprice does not exceed it.
						if (allprice <=  Double.valueOf(data.get(0).getPreferentialMoney())) {
							totalprice.setText("￥0");
						}else{
							totalprice.setText("￥" + decimalFormat.format(allprice-Double.valueOf(data.get(0).getPreferentialMoney())));
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
			}
		});

	}

	// 各店铺价格加起来
	private double getAllPrice() {
		// Sums the current subtotals, which include delivery fees and shop coupons but not points
		// or the platform coupon.
		double price = 0;
		for (int i = 0; i < qurenData.size(); i++) {
			price = price + qurenData.get(i).getAllPrice();
		}
		return price;
	}

	// 设置总价
	private void setAllPrice(boolean isChecked) {
		// The points deduction is scorePar times scores, e.g. 0.01 x 500 = 5.00. Checking
		// subtracts it from allprice unless the subtotals sum to no more than it, in which case ￥0
		// is shown and allprice is left unchanged; unchecking adds it back only when the sum
		// exceeds it, mirroring that condition.
		if (scoreEntity != null) {
			// 用积分
			if (isChecked) {
				if (getAllPrice() <= Double.valueOf(scoreEntity.getScorePar())
						* Double.valueOf(scoreEntity.getScores())) {
					totalprice.setText("￥" + 0);
					return;
				} else {
					allprice = allprice
							- Double.valueOf(scoreEntity.getScorePar())
							* Double.valueOf(scoreEntity.getScores());
				}
			} else {// 没用积分
				if (getAllPrice() > Double.valueOf(scoreEntity.getScorePar())
						* Double.valueOf(scoreEntity.getScores())) {
					allprice = allprice
							+ Double.valueOf(scoreEntity.getScorePar())
							* Double.valueOf(scoreEntity.getScores());
				}
			}
			if (allprice < 0) {
				totalprice.setText("￥" + 0);
			} else {
				totalprice.setText("￥" + decimalFormat.format(allprice));
			}

		} else {
			// Without a loaded points balance the toggle only starts the fetch; initScore applies
			// the deduction itself if the toggle is on when the response arrives.
			initScore();
		}

	}

	// 获取积分
	private void initScore() {
		// Loads the user's points balance and writes the available deduction on the score label.
		Map<String, String> map = new HashMap<>();
		map.put("userId", ToolApplication.getLoginUserId());
		ConnectNet.postForObject(Consts.Score_Url, map, ScoreEntity.class,
				new ConnectInterface<ScoreEntity>() {
										
					@Override
					public void onSuccess(NetEntity t, ScoreEntity data) {
						if (t.getResult().equals("success")) {
							QueRenDingDanActivity.this.scoreEntity = data;
							score.setText(
									"可用" + data.getScores() + "点积分抵扣￥"
											+ decimalFormat.format(
													Double.valueOf(data.getScorePar()) 
													* Double.valueOf(data.getScores())	) + "元");
							// When the toggle is already on, allprice is reduced and the total
							// shown is the subtotal sum minus the deduction, or ￥0 when allprice
							// does not exceed it.
							if (settingMsgBtn.isChecked()) {
								if (allprice <= Double.valueOf(scoreEntity.getScorePar())
										* Double.valueOf(scoreEntity.getScores())) {
									totalprice.setText("￥" + 0);
									return;
								} else {
									allprice = allprice
											- Double.valueOf(data.getScorePar())
											* Double.valueOf(data.getScores());
									totalprice.setText("￥" + decimalFormat.format(getAllPrice() 
											- Double.valueOf(data.getScorePar())
											* Double.valueOf(data.getScores())));
								}
							}
						}
					}
					
					@Override
					public void onSuccess(NetListEntity t, List<ScoreEntity> data) {
					}
					
					@Override
					public void onFailure(HttpException exception, String msg) {
					}
				});

	}

	/**
	 * 提交订单
	 */
	private void Submit() {
		// The loading dialog is hidden again when there is no address or when the request returns.
		new AlertDialogUtil(this).show();
		Map<String, String> map = new HashMap<>();

		final OrderInfo orderInfo = new OrderInfo();
		// Without an address in model nothing is sent and the user is asked to fill one in.
		if (model.size()==0) {
			new AlertDialogUtil(this).hide();
			ToastUtil.show(this, "填写地址");
		}else{
			orderInfo.setAddressId(model.get(0).getId());
			// Order money is allprice minus the chosen platform coupon formatted to two decimals,
			// or the string "0" when that is zero or less; e.g. 80 - 20 gives "60.00".
			if (allprice-pingtaiyouhuimoney<=0) {
				orderInfo.setOrdersMoney("0");
			}else{
				orderInfo.setOrdersMoney(""+decimalFormat.format(allprice-pingtaiyouhuimoney));
			}
			orderInfo.setUserId(ToolApplication.getLoginUserId());
			orderInfo.setPlatformlCouponId(pingtaiyouhuiId);
			List<OrderInfo.ShopInfoBean> shopInfoBeans = new ArrayList<>();
			for (int i = 0; i < qurenData.size(); i++) {
				OrderInfo.ShopInfoBean shopInfoBean = new OrderInfo.ShopInfoBean();
				// The buyer message is URL-encoded as UTF-8; if that throws, the shop is sent
				// without a message.
				try {
					shopInfoBean.setBuyerMessage(URLEncoder.encode(
							qurenData.get(i).getLiuyan(), "UTF-8"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				shopInfoBean.setShopId(qurenData.get(i).getShopId());
				// Only the first checked coupon and the first checked delivery option of each shop
				// are sent.
				for (int j = 0; j < qurenData.get(i).getCanUseYouhuiEntity()
						.size(); j++) {
					if (qurenData.get(i).getCanUseYouhuiEntity().get(j)
							.isCheck()) {
						shopInfoBean.setPreferentialId(qurenData.get(i)
								.getCanUseYouhuiEntity().get(j).getId());
						break;
					}
				}
				for (int j = 0; j < qurenData.get(i).getCanUsePeisongEntity()
						.size(); j++) {
					if (qurenData.get(i).getCanUsePeisongEntity().get(j)
							.isCheck()) {
						shopInfoBean.setTransportId(qurenData.get(i)
								.getCanUsePeisongEntity().get(j)
								.getTransportId());
						shopInfoBean.setTransportMoney(qurenData.get(i)
								.getCanUsePeisongEntity().get(j)
								.getTransportMoney());
						break;
					}
				}
				List<OrderInfo.ShopInfoBean.GoodsInfoBean> goodsInfoBeans = new ArrayList<>();
				for (int j = 0; j < qurenData.get(i).getGoodsInfo().size(); j++) {
					OrderInfo.ShopInfoBean.GoodsInfoBean goodsInfoBean = new OrderInfo.ShopInfoBean.GoodsInfoBean();
					goodsInfoBean.setGoodsCount(qurenData.get(i).getGoodsInfo()
							.get(j).getGoodsCount());
					goodsInfoBean.setGoodsId(qurenData.get(i).getGoodsInfo()
							.get(j).getGoodsId());
					goodsInfoBean.setShopCarId(qurenData.get(i).getGoodsInfo()
							.get(j).getShopCarId());
					// A missing or empty sku id is sent as an empty string.
					if (qurenData.get(i).getGoodsInfo().get(j).getSkuid() == null || TextUtils.isEmpty(qurenData.get(i).getGoodsInfo().get(j).getSkuid())) {
						
						goodsInfoBean.setSkuid("");
					}else {
						goodsInfoBean.setSkuid(qurenData.get(i).getGoodsInfo()
								.get(j).getSkuid());
					}
					goodsInfoBeans.add(goodsInfoBean);
				}
				shopInfoBean.setGoodsInfo(goodsInfoBeans);
				shopInfoBeans.add(shopInfoBean);
			}
			orderInfo.setShopInfo(shopInfoBeans);
			// The whole order is serialised with fastjson and posted as the single "orderInfo"
			// field.
			String orderinfo = JSON.toJSONString(orderInfo);

			map.put("orderInfo", orderinfo);
			ConnectNet.postForObject(Consts.CreateOder_Url, map, OderId.class,
					new ConnectInterface<OderId>() {
											
						@Override
						public void onSuccess(NetEntity t, OderId data) {
							new AlertDialogUtil(QueRenDingDanActivity.this).hide();
		    				if (t.getResult().equals("success")) {
		    					ToastUtil.show(QueRenDingDanActivity.this, "订单生成成功");
		    					// The literal "0" set above marks a fully discounted order, which
		    					// goes straight to the order list instead of the payment screen;
		    					// either way this screen finishes.
		    					if (orderInfo.getOrdersMoney().equals("0")) {
									Intent intent = new Intent(
											QueRenDingDanActivity.this,
											OrderActivity.class);
									intent.putExtra("come", "daifahuo");
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											QueRenDingDanActivity.this,
											SelectPayActivity.class);
									intent.putExtra("paymoney",
											orderInfo.getOrdersMoney());
									intent.putExtra("orderId", data.getOrderIds());
									startActivity(intent);
								}
								finish();
		    				}else{
		    					// On a non-success result the server message is shown and the
		    					// screen stays open for another try.
		    					ToastUtil.show(QueRenDingDanActivity.this, t.getMessage());
		    				}
						}
						
						@Override
						public void onSuccess(NetListEntity t, List<OderId> data) {
						}
						
						@Override
						public void onFailure(HttpException exception,String msg) {
							new AlertDialogUtil(QueRenDingDanActivity.this).hide();
							ToastUtil.show(QueRenDingDanActivity.this, msg);
						}
					});

		}
	}

}
