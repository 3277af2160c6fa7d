/*
 * Shows the details of one commission order. onCreate binds the views and then calls get(), which
 * shows a loading dialog and posts the "id" and "userRank" extras from the launching intent to the
 * order-detail endpoint. On a "success" reply, the returned OrderDetail fills the text views and
 * dates, loads the shop image and feeds the goods list to an adapter. The reply is also kept in
 * the data field, which the shop row's click handler reads to open DianPuActivity with the shop
 * id.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.PaydetailorderAdapter;
import cn.dordanor.manystores.entity.OrderDetail;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.LinearLayoutForListView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChouYongOrderDetailActivity extends Activity {
	private ImageView back;
	private TextView dianpuname, userName, yunfei, number, summoney,
			receiver_bianhao, receiver_time, fukuan_time, fahuo_time,
			beizhu, quxiao_time, shouhuo_time, pingjia_time;
	private LinearLayout pingjialy;
	private LinearLayoutForListView detailview;
	private PaydetailorderAdapter adapter;
	/**
	 * Stays null until a detail request succeeds. The shop-row click reads it for the shop id.
	 */
	private OrderDetail data;
	private AlertDialogUtil alertDialogUtil;
	private LinearLayout dianpuly;
	private HttpUtils http = null;
	private ImageView dianpu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetai_chouyong);
		alertDialogUtil = new AlertDialogUtil(this);
		initView();
		get();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		dianpu=(ImageView) findViewById(R.id.dianpu);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dianpuname = (TextView) findViewById(R.id.dianpuname);
		pingjialy = (LinearLayout) findViewById(R.id.pingjialy);
		userName = (TextView) findViewById(R.id.tv_username);
		yunfei = (TextView) findViewById(R.id.yunfei);
		number = (TextView) findViewById(R.id.number);
		summoney = (TextView) findViewById(R.id.summoney);
		receiver_bianhao = (TextView) findViewById(R.id.receiver_bianhao);
		receiver_time = (TextView) findViewById(R.id.receiver_time);
		fukuan_time = (TextView) findViewById(R.id.fukuan_time);
		fahuo_time = (TextView) findViewById(R.id.fahuo_time);
		quxiao_time = (TextView) findViewById(R.id.quxiao_time);
		shouhuo_time = (TextView) findViewById(R.id.shouhuo_time);
		pingjia_time = (TextView) findViewById(R.id.pingjia_time);
		beizhu = (TextView) findViewById(R.id.beizhu);
		detailview = (LinearLayoutForListView) findViewById(R.id.receiver_listview);
		dianpuly=(LinearLayout) findViewById(R.id.dianpuly);
		dianpuly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the shop row before the detail has loaded, or after the request failed,
				// does nothing.
				if(data!=null){
					Intent intent=new Intent(ChouYongOrderDetailActivity.this,DianPuActivity.class);
					intent.putExtra("shopId",data.getShopId());
					startActivity(intent);
				}
			}
		});
	}

	@SuppressLint("InflateParams")
	private void get() {
		alertDialogUtil.show();
		Intent intent = this.getIntent();
		Map<String, String> map = new HashMap<String, String>();
		// The order number comes from the "id" extra. If an extra is missing, null is put in the
		// map for that key.
		map.put("orderNo", intent.getStringExtra("id"));
		map.put("userRank", intent.getStringExtra("userRank"));
		ConnectNet.postForObject(Consts.ChouyYongUOrderDetail_Url, map,
				OrderDetail.class, new ConnectInterface<OrderDetail>() {
					@Override
					public void onSuccess(NetEntity result, OrderDetail data) {
						new AlertDialogUtil(ChouYongOrderDetailActivity.this)
								.hide();
						// The views are filled only when the result string equals "success". Any
						// other reply leaves the layout as first inflated.
						if (result.getResult().equals("success")) {
							// The reply is kept so the shop-row click can later read its shop id.
							ChouYongOrderDetailActivity.this.data=data;
							receiver_bianhao.setText(data.getOrderNum());
							dianpuname.setText(data.getShopName());
							// The image URL is built by appending the shop image path to the fixed
							// image base URL.
							ToolApplication.bitmapUtils.display(dianpu,Consts.img_url+data.getShopImage());
							try {
								// The buyer message arrives URL-encoded and is decoded as UTF-8
								// before display.
								beizhu.setText(URLDecoder.decode(data.getBuyerMessage(),"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							yunfei.setText("￥" + data.getTransportMoney());
							number.setText("合计(共" + data.getGoodsTotalCount()
									+ "件)");
							userName.setText(data.getUserName());
							summoney.setText("￥"
									+ data.getOrderTotalPrice());
							receiver_time.setText(data.getDateInfo()
									.getCreateDate());
							fukuan_time.setText(data.getDateInfo()
									.getPayDate());
							fahuo_time.setText(data.getDateInfo()
									.getDispatchDate());
							quxiao_time.setText(data.getDateInfo().getCancelDate());
							shouhuo_time.setText(data.getDateInfo().getAcceptDate());
							// When the comment date is null or empty, the whole comment row is
							// hidden rather than showing a blank time.
							if (!TextUtils.isEmpty(data.getDateInfo().getCommentDate())) {
								pingjia_time.setText(data.getDateInfo()
										.getCommentDate());
							} else {
								pingjialy.setVisibility(View.GONE);
							}
							// The adapter gets the goods list along with the order id and order
							// state, which it receives for each row it builds.
							adapter = new PaydetailorderAdapter(
									ChouYongOrderDetailActivity.this, data
											.getGoodsInfo(), data.getOrderId(),
									data.getOrderState());
							detailview.setAdapter(adapter);
						}
					}

					// Left empty, because this request is read as a single object and handled in
					// the callback above.
					@Override
					public void onSuccess(NetListEntity result,
							List<OrderDetail> data) {
					}

					// On failure the views keep their layout defaults and data stays null, so the
					// shop row stays inactive.
					@Override
					public void onFailure(HttpException error,
							String msg) {
						new AlertDialogUtil(ChouYongOrderDetailActivity.this)
								.hide();
					}
				});
	}

}
