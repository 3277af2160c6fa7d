/*
 * Shows one order fetched from the server by the id passed in the "orderId" extra, and lets the
 * buyer act on it according to its numeric state. onCreate looks up the views, then get() posts
 * the id, stores the reply in the data field, fills the text views and goods list, and a switch on
 * the state decides which bottom buttons and time rows show and what each button does. Buttons
 * open other screens, place a call, or call state() or tuiKuan(); these post to the server and
 * then call get() again so the page redraws, except deletion, which closes the screen.
 * onActivityResult also refetches.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.PaydetailorderAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.OrderDetail;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One order page; every network reply arrives through a ConnectInterface callback that writes
 * straight into the views looked up in initView.
 */
public class OrderDetailActivity extends Activity {

	private ImageView back,dianpu;
	private TextView dianpuname,yunfei,number,summoney,receiver_time;
	private MyListView detailview;
	private PaydetailorderAdapter adapter;
	/**
	 * Order id from the launching intent; it is the only parameter of every detail fetch, and it
	 * stays null if the extra was not supplied.
	 */
	private String id;
	private TextView receiver_name,receiver_phone,receiver_address;
	private TextView receiver_bianhao,fukuan_time,fahuo_time,quxiao_time,shouhuo_time,pingjia_time;
	private TextView beizhu;
    private HttpUtils http = null;
	/**
	 * Last successful detail reply, null until the first fetch succeeds. The shop-row and
	 * goods-row handlers from initView read this field at click time; handlers bound inside get()
	 * capture the reply object they were bound with, which is the same object once the field is
	 * set.
	 */
	private OrderDetail data;
	private LinearLayout fukuanly,fahuoly,quxiaoly,shouhuoly,pingjialy,dianpuly;
	/**
	 * Text, visibility and click handler of these three are reassigned by the state switch on
	 * every successful fetch.
	 */
	private TextView left,middle,right;//底部按钮
	private AlertDialogUtil alertDialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetai);
		// Read before initView and get(), because get() puts it into the request map.
		id =getIntent().getStringExtra("orderId");
		alertDialogUtil=new AlertDialogUtil(this);
		// initView must run before get(), since the reply handler writes into the views it looks
		// up.
		initView();
		get();
	}

	private void initView() {
		back =(ImageView) findViewById(R.id.back);
		dianpu =(ImageView) findViewById(R.id.dianpu);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		receiver_name=(TextView) findViewById(R.id.receiver_name);
		receiver_phone=(TextView) findViewById(R.id.receiver_phone);
		receiver_address=(TextView) findViewById(R.id.receiver_address);
		dianpuname=(TextView) findViewById(R.id.dianpuname);
		yunfei=(TextView) findViewById(R.id.yunfei);
		number=(TextView) findViewById(R.id.number);
		summoney=(TextView) findViewById(R.id.summoney);
		receiver_bianhao=(TextView) findViewById(R.id.receiver_bianhao);
		receiver_time=(TextView) findViewById(R.id.receiver_time);
		fukuan_time=(TextView) findViewById(R.id.fukuan_time);
		fahuo_time=(TextView) findViewById(R.id.fahuo_time);
		quxiao_time=(TextView) findViewById(R.id.quxiao_time);
		shouhuo_time=(TextView) findViewById(R.id.shouhuo_time);
		pingjia_time=(TextView) findViewById(R.id.pingjia_time);
		beizhu=(TextView) findViewById(R.id.beizhu);
		detailview=(MyListView) findViewById(R.id.receiver_listview);
		left=(TextView) findViewById(R.id.left);
		// This id, and the dialog title id used later, come from com.jude.utils.R rather than the
		// app's own R class.
		middle=(TextView) findViewById(com.jude.utils.R.id.middle);
		right=(TextView) findViewById(R.id.right);
		fukuanly=(LinearLayout) findViewById(R.id.fukuanly);
		fahuoly=(LinearLayout) findViewById(R.id.fahuoly);
		quxiaoly=(LinearLayout) findViewById(R.id.quxiaoly);
		shouhuoly=(LinearLayout) findViewById(R.id.shouhuoly);
		pingjialy=(LinearLayout) findViewById(R.id.pingjialy);
		dianpuly=(LinearLayout) findViewById(R.id.dianpuly);
		// Opens the shop page for the loaded order; a tap before the first successful fetch does
		// nothing, because the shop id comes from data.
		dianpuly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data!=null){
					Intent it=new Intent(OrderDetailActivity.this,DianPuActivity.class);
					it.putExtra("shopId", data.getShopId());
					startActivity(it);
				}
			}
		});
		
		// Position i indexes the same goods list that get() hands to the adapter, so the tapped
		// row opens that item's goods page by its goods id.
		detailview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent(OrderDetailActivity.this, ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", data.getGoodsInfo().get(i).getGoodsId());
				startActivity(intent);
			}
		});
	}

	@SuppressLint("InflateParams")
	private void get() {
		// Shows the loading dialog; both the success and failure callbacks below call hide on an
		// AlertDialogUtil.
		alertDialogUtil.show();

		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", id);
		// Requests the single-object form of the reply, so only the NetEntity onSuccess carries
		// work here; the list overload is left empty.
		ConnectNet.postForObject(Consts.OrderDetail_Url, map,
				OrderDetail.class, new ConnectInterface<OrderDetail>() {
			@Override
			public void onSuccess(NetEntity t, OrderDetail data) {
				new AlertDialogUtil(OrderDetailActivity.this).hide();
				// Views are filled only when the result is exactly "success"; any other value
				// leaves the page as it was. getResult() must not be null, or equals throws.
				if (t.getResult().equals("success")) {
					// Publishes the reply to the field so the handlers from initView, which read
					// the field, act on this order.
					OrderDetailActivity.this.data=data;
					receiver_name.setText(data.getAddressInfo().getName());
					receiver_bianhao.setText(data.getOrderNum());
					receiver_phone.setText(data.getAddressInfo().getPhone());
					receiver_address.setText(data.getAddressInfo().getArea()+data.getAddressInfo().getDetailAddress());
					receiver_phone.setText(data.getAddressInfo().getPhone());
					try {
						// Replaces the raw address set just above with its UTF-8 percent-decoding
						// of area and detail joined with no separator; e.g. "A%20B" plus "12"
						// shows "A B12".
						receiver_address.setText(URLDecoder.decode(data.getAddressInfo().getArea()+data.getAddressInfo().getDetailAddress(),"UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						// UTF-8 is always supported by Java, so this branch is not expected to
						// run; if it did, the undecoded address set earlier would remain.
						e1.printStackTrace();
					}

					dianpuname.setText(data.getShopName());
					// Image URL is Consts.img_url with the reply's shop image path appended
					// directly.
					ToolApplication.bitmapUtils.display(dianpu, Consts.img_url+data.getShopImage());
					try {
						// Buyer message is decoded the same way, but unlike the address there is
						// no raw text set first, so a failed decode leaves the view unchanged.
						beizhu.setText(URLDecoder.decode(data.getBuyerMessage(),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Values are concatenated as received, with no number formatting; a transport
					// money of "8" shows "￥8".
					yunfei.setText("￥"+data.getTransportMoney());
					// With a goods total count of 3 this reads 合计(共3件).
					number.setText("合计(共"+data.getGoodsTotalCount()+"件)");
					summoney.setText("￥"+data.getOrderTotalPrice());

					// Every time view is filled, even those whose row the state switch below
					// hides; the creation-time view is not in any row the switch toggles.
					receiver_time.setText(data.getDateInfo().getCreateDate());
					fukuan_time.setText(data.getDateInfo().getPayDate());
					fahuo_time.setText(data.getDateInfo().getDispatchDate());
					quxiao_time.setText(data.getDateInfo().getCancelDate());
					shouhuo_time.setText(data.getDateInfo().getAcceptDate());
					pingjia_time.setText(data.getDateInfo().getCommentDate());
					// A new adapter is built on each successful fetch, receiving the goods list
					// together with the order id and state.
					adapter = new PaydetailorderAdapter(OrderDetailActivity.this, data.getGoodsInfo(),data.getOrderId(),data.getOrderState());
					detailview.setAdapter(adapter);

					// Parses the state string; a non-numeric value throws NumberFormatException.
					// Only states 1, 2, 3, 4, 5 and 7 have a case, and any other value leaves
					// buttons, rows and handlers as the layout or an earlier fetch left them.
					switch (Integer.valueOf(data.getOrderState())) {
					// All three buttons show: left opens the seller-contact dialog, middle asks to
					// cancel, right goes to payment. Every toggled time row is hidden.
					case 1:////待付款
						left.setVisibility(View.VISIBLE);
						middle.setVisibility(View.VISIBLE);
						right.setVisibility(View.VISIBLE);
						fukuanly.setVisibility(View.GONE);//付款时间
						fahuoly.setVisibility(View.GONE);//发货时间
						quxiaoly.setVisibility(View.GONE);//取消时间
						shouhuoly.setVisibility(View.GONE);//收货时间
						pingjialy.setVisibility(View.GONE);//评价时间
						left.setText("联系卖家");
						middle.setText("取消订单");
						right.setText("去付款");
						left.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Builds the contact dialog from dialog_shanchu; the custom view
								// is set on the window after show(), replacing the dialog's
								// default content.
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
								// With no shop phone the title reads 没有电话 and the call button only
								// shows a toast; otherwise the title shows the number.
								if (TextUtils.isEmpty(data.getShopPhone())) {
									title.setText("没有电话");
								} else {
									title.setText(data.getShopPhone());
								}
								TextView queding = (TextView) view.findViewById(R.id.queding);
								queding.setText("呼叫");
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (TextUtils.isEmpty(data.getShopPhone())) {
											ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
										} else {
											// ACTION_CALL places the call directly rather than
											// opening the dialer, so it depends on the CALL_PHONE
											// permission.
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getShopPhone()));
											startActivity(intent);
										}
									}
								});
							}
						});
						// Cancelling needs confirmation: only the confirm button dismisses the
						// dialog and sends editType "0"; the other button just dismisses.
						middle.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView view1 = (TextView) view.findViewById(com.jude.utils.R.id.title);
								view1.setText("确定取消？");
								TextView queding = (TextView) view.findViewById(R.id.queding);
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
										state(data.getOrderId(), "0");
									}
								});
							}
						});
						// Passes the order total as "paymoney" and the order id. It is started
						// without a result request, so onActivityResult does not refresh this page
						// when payment returns.
						right.setOnClickListener(new OnClickListener() {//去付款
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(OrderDetailActivity.this,SelectPayActivity.class);
								intent.putExtra("paymoney", data.getOrderTotalPrice());
								intent.putExtra("orderId", data.getOrderId());
								startActivity(intent);
							}
						});

						break;
					// Payment and dispatch time rows show; left contacts the seller, middle opens
					// logistics tracking, right confirms receipt with editType "2".
					case 2:////待收货
						left.setVisibility(View.VISIBLE);
						middle.setVisibility(View.VISIBLE);
						right.setVisibility(View.VISIBLE);
						fukuanly.setVisibility(View.VISIBLE);
						fahuoly.setVisibility(View.VISIBLE);
						quxiaoly.setVisibility(View.GONE);
						shouhuoly.setVisibility(View.GONE);
						pingjialy.setVisibility(View.GONE);
						middle.setText("查看物流");
						right.setText("确认收货");
						middle.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(OrderDetailActivity.this,MyWebView.class);
								intent.putExtra("title", "物流信息");
								// Logistics URL is Consts.Wuliu_url with the logistics number
								// appended as is, without encoding.
								intent.putExtra("url", Consts.Wuliu_url+data.getLogisticsNum());//物流
								startActivity(intent);
							}
						});
						right.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// 确认收货
								state(data.getOrderId(), "2");
							}
						});
						// Same contact-seller dialog as the one bound in state 1.
						left.setOnClickListener(new OnClickListener() {//联系卖家
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
								if (TextUtils.isEmpty(data.getShopPhone())) {
									title.setText("没有电话");
								} else {
									title.setText(data.getShopPhone());
								}
								TextView queding = (TextView) view.findViewById(R.id.queding);
								queding.setText("呼叫");
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (TextUtils.isEmpty(data.getShopPhone())) {
											ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
										} else {
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getShopPhone()));
											startActivity(intent);
										}
									}
								});
							}
						});
						break;
					// Middle hides; payment, dispatch and receipt time rows show. Left contacts
					// the seller and right opens the review screen.
					case 3:////待评价
						middle.setVisibility(View.GONE);
						left.setVisibility(View.VISIBLE);
						right.setVisibility(View.VISIBLE);
						fukuanly.setVisibility(View.VISIBLE);
						fahuoly.setVisibility(View.VISIBLE);
						quxiaoly.setVisibility(View.GONE);
						shouhuoly.setVisibility(View.VISIBLE);
						pingjialy.setVisibility(View.GONE);
						left.setText("联系卖家");
						right.setText("去评价");
						left.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
								if (TextUtils.isEmpty(data.getShopPhone())) {
									title.setText("没有电话");
								} else {
									title.setText(data.getShopPhone());
								}
								TextView queding = (TextView) view.findViewById(R.id.queding);
								queding.setText("呼叫");
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (TextUtils.isEmpty(data.getShopPhone())) {
											ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
										} else {
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getShopPhone()));
											startActivity(intent);
										}
									}
								});
							}
						});
						right.setOnClickListener(new OnClickListener() {//去评论
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(OrderDetailActivity.this,PublicPinglunActivity.class);
								intent.putExtra("GoodsInfo", data.getGoodsInfo());
								intent.putExtra("orderId", data.getOrderId());
								intent.putExtra("shopId", data.getShopId());
								// Request code 100; onActivityResult does not check it and
								// refetches on any return from the review screen.
								startActivityForResult(intent, 100);
							}
						});
						break;
					// Only the right button shows, deleting the order after confirmation; only the
					// cancel-time row of the toggled rows is visible.
					case 4: // 已取消
						middle.setVisibility(View.GONE);
						left.setVisibility(View.GONE);
						right.setVisibility(View.VISIBLE);
						fukuanly.setVisibility(View.GONE);
						fahuoly.setVisibility(View.GONE);
						quxiaoly.setVisibility(View.VISIBLE);
						shouhuoly.setVisibility(View.GONE);
						pingjialy.setVisibility(View.GONE);
						right.setText("删除订单");
						right.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView view1 = (TextView) view.findViewById(com.jude.utils.R.id.title);
								TextView queding = (TextView) view.findViewById(R.id.queding);
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
										// editType "1" makes state()'s success handler finish this
										// screen instead of refetching.
										state(data.getOrderId(), "1");
									}
								});
							}
						});
						break;
					// Every toggled time row except cancel time shows; right deletes the order,
					// and the left button depends on the follow-up review flag.
					case 5:////已完成
						middle.setVisibility(View.GONE);
						left.setVisibility(View.GONE);
						right.setVisibility(View.VISIBLE);
						fukuanly.setVisibility(View.VISIBLE);
						fahuoly.setVisibility(View.VISIBLE);
						quxiaoly.setVisibility(View.GONE);
						shouhuoly.setVisibility(View.VISIBLE);
						pingjialy.setVisibility(View.VISIBLE);
						// A flag of "0" keeps the left button hidden; any other value shows a
						// follow-up review button that also passes the flag as an extra. The flag
						// must not be null here.
						if (data.getIsHaveSupplementGoods().equals("0")) {
							left.setVisibility(View.GONE);
						} else {
							left.setVisibility(View.VISIBLE);
							left.setText("追加评价");
							left.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(OrderDetailActivity.this,PublicPinglunActivity.class);
									intent.putExtra("GoodsInfo", data.getGoodsInfo());
									intent.putExtra("orderId", data.getOrderId());
									intent.putExtra("shopId", data.getShopId());
									intent.putExtra("isHaveSupplementGoods",data.getIsHaveSupplementGoods());
									startActivityForResult(intent, 100);
								}
							});
						}
						right.setText("删除订单");
						// Same confirm-then-delete flow as in state 4, sending editType "1".
						right.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView view1 = (TextView) view.findViewById(com.jude.utils.R.id.title);
								TextView queding = (TextView) view.findViewById(R.id.queding);
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
										state(data.getOrderId(), "1");
									}
								});
							}
						});
						break;
					// Left requests a refund and right contacts the seller, the reverse of the
					// sides in other states; only the payment time row shows.
					case 7:////已付款，待发货
						left.setVisibility(View.VISIBLE);
						middle.setVisibility(View.GONE);
						right.setVisibility(View.VISIBLE);
						fukuanly.setVisibility(View.VISIBLE);
						fahuoly.setVisibility(View.GONE);
						quxiaoly.setVisibility(View.GONE);
						shouhuoly.setVisibility(View.GONE);
						pingjialy.setVisibility(View.GONE);
						right.setText("联系卖家");
						left.setText("申请退款");
						left.setOnClickListener(new OnClickListener() {//申请退款
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								// The refund dialog uses dialog_tuikuan, with the order number, a
								// reason field and give-up and refund buttons.
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_tuikuan, null);
								dlg.setView(OrderDetailActivity.this.getLayoutInflater().inflate(R.layout.dialog_tuikuan, null));
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView dingdanhao=(TextView) view.findViewById(R.id.dingdanhao);
								final EditText yuanyin=(EditText) view.findViewById(R.id.editText1);
								TextView fangqi=(TextView) view.findViewById(R.id.fangqi);
								TextView tuikuan=(TextView) view.findViewById(R.id.tuikuan);
								// Shows the human-facing order number; the refund request itself
								// is keyed by the order id.
								dingdanhao.setText(data.getOrderNum());
								fangqi.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								tuikuan.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Dismisses before sending. The reason is URL-encoded as
										// UTF-8, e.g. "too late" becomes "too+late"; an empty
										// field sends an empty reason.
										dlg.dismiss();
										try {
											tuiKuan(data.getOrderId(),URLEncoder.encode(yuanyin.getText().toString(),"utf-8"));
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
								});
							}
						});
						right.setOnClickListener(new OnClickListener() {//联系卖家
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(OrderDetailActivity.this).create();
								final View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
								dlg.show();
								dlg.getWindow().setContentView(view);
								TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
								if (TextUtils.isEmpty(data.getShopPhone())) {
									title.setText("没有电话");
								} else {
									title.setText(data.getShopPhone());
								}
								TextView queding = (TextView) view.findViewById(R.id.queding);
								queding.setText("呼叫");
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (TextUtils.isEmpty(data.getShopPhone())) {
											ToastUtil.show(OrderDetailActivity.this, "暂无可拨打号码");
										} else {
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getShopPhone()));
											startActivity(intent);
										}
									}
								});
							}
						});
						break;
					}
				}
			}
			// Not used, since get() requests the single-object form.
			@Override
			public void onSuccess(NetListEntity t, List<OrderDetail> data) {
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On network failure only the loader is hidden; the page keeps its previous
				// contents and no message is shown.
				new AlertDialogUtil(OrderDetailActivity.this).hide();
			}
		});
	}

	/**
	 * Posts a refund request with the logged-in user id, the order id and an already-encoded
	 * reason. It expects the list form of the reply, so only the list onSuccess has a body.
	 */
	private void tuiKuan(String orderId, String reason) {
		new AlertDialogUtil(OrderDetailActivity.this).show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderId", orderId);
		map.put("reason", reason);
		ConnectNet.postForArray(Consts.ShenQingTuiKuan_url, map,
				Order.class, new ConnectInterface<Order>() {
			@Override
			public void onSuccess(NetEntity t, Order data) {
			}
			@Override
			public void onSuccess(NetListEntity t, List<Order> data) {
				new AlertDialogUtil(OrderDetailActivity.this).hide();
				// Toasts the server message without checking the result field, so it also runs
				// when the server refuses the request.
				ToastUtil.show(OrderDetailActivity.this, t.getMessage());
				// Broadcasts an intent with a fixed action string, then refetches so the switch
				// redraws the page for the order's new state.
				Intent intent=new Intent("fsafsd");
				sendBroadcast(intent);

				get();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only hides the loader; no refetch and no message.
				new AlertDialogUtil(OrderDetailActivity.this).hide();
			}
		});
	}

	/**
	 * editType=0 取消订单
	 * editType=1 删除订单
	 * editType=2 确认收货
	 */
	private void state(String orderId, final String editType) {
		// Shows the loader, then posts the logged-in user id, order id and edit type to the
		// order-edit endpoint.
		new AlertDialogUtil(OrderDetailActivity.this).show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderId", orderId);
		map.put("editType", editType);
		// Uses the list form of the reply, so the NetEntity overload below is empty.
		ConnectNet.postForArray(Consts.EditOrder_Url, map, Order.class, new ConnectInterface<Order>() {

			@Override
			public void onSuccess(NetEntity t, Order data) {
			}
			@Override
			public void onSuccess(NetListEntity t, List<Order> data) {
				new AlertDialogUtil(OrderDetailActivity.this).hide();
				// The server message is shown whatever the result field says, since success here
				// is decided only by which callback runs.
				ToastUtil.show(OrderDetailActivity.this, t.getMessage());
				// Deleting ("1") closes the screen rather than refetching; cancel ("0") and
				// confirm receipt ("2") call get() so the state switch redraws the buttons and
				// rows.
				if (editType.equals("1")) {
					finish();
				}else {
					get();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only hides the loader; the order keeps its old state on screen.
				new AlertDialogUtil(OrderDetailActivity.this).hide();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. A result code of 300 requests finish(), but get() still runs
		// after it because finish() only schedules closing; any other result, including a
		// cancelled one, just refetches the order.
		if (resultCode == 300) {
			finish();
		}
		get();
	}
}
