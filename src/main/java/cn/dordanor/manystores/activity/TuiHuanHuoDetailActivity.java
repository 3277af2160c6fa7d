/*
 * Sets up a read-only order detail screen: initView binds the labels and sections, attaches a
 * goods adapter and an image grid adapter, and installs click handlers. The goods adapter is
 * backed by the model list, which starts empty, so the goods list shows no rows until entries are
 * added to it. The middle button opens a confirmation dialog holding a phone number and, on
 * confirm, places a call to that number.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.PaydetailorderAdapter;
import cn.dordanor.manystores.adapter.TupianAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.LinearLayoutForListView;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;

public class TuiHuanHuoDetailActivity extends Activity {
	private ImageView back;
	private TextView dingdannum_value, statue, number,
			summoney, receiver_bianhao, receiver_time, fukuan_time, maijiashenqing, shenqingtime, tuihuoyuanyin,
			tuihuobeizhu, maijiahuiying, tongyitime, maijiayijian;
	private TextView tuikuanbiaozhi, tuikuantime, tuikuancontent;
	private LinearLayout shenqingly, maijiahuiyingly, tuikuanly;

	private HttpUtils http = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tuihuanhuodetai);

		initView();
	}

	private LinearLayoutForListView detailview;
	private PaydetailorderAdapter adapter;
	/**
	 * Shared with the goods adapter, which reads its rows from this same list instance.
	 */
	private ArrayList<Order.GoodsInfoBean> model = new ArrayList<>();
	private TextView left, middle, right;
	private NoScrollGridView tupian;
	private TupianAdapter adapter2;
	private String id, orderNumber, totalPrice;
	private ArrayList<Bitmap> imageonelist = new ArrayList<>();

	/**
	 * The dialog layout is inflated with a null root because it has no parent yet; the annotation
	 * silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dingdannum_value = (TextView) findViewById(R.id.dingdannum_value);
		statue = (TextView) findViewById(R.id.statue);
		number = (TextView) findViewById(R.id.number);
		number.setText("合计(共3件)：");
		summoney = (TextView) findViewById(R.id.summoney);
		receiver_bianhao = (TextView) findViewById(R.id.receiver_bianhao);
		receiver_time = (TextView) findViewById(R.id.receiver_time);
		fukuan_time = (TextView) findViewById(R.id.fukuan_time);
		maijiashenqing = (TextView) findViewById(R.id.maijiashenqing);
		shenqingtime = (TextView) findViewById(R.id.shenqingtime);
		tuihuoyuanyin = (TextView) findViewById(R.id.tuihuoyuanyin);
		tuihuobeizhu = (TextView) findViewById(R.id.tuihuobeizhu);
		maijiahuiying = (TextView) findViewById(R.id.maijiahuiying);
		tongyitime = (TextView) findViewById(R.id.tongyitime);
		maijiayijian = (TextView) findViewById(R.id.maijiayijian);
		tuikuanbiaozhi = (TextView) findViewById(R.id.tuikuanbiaozhi);
		tuikuantime = (TextView) findViewById(R.id.tuikuantime);
		tuikuancontent = (TextView) findViewById(R.id.tuikuancontent);
		shenqingly = (LinearLayout) findViewById(R.id.shenqingly);
		maijiahuiyingly = (LinearLayout) findViewById(R.id.maijiahuiyingly);
		tuikuanly = (LinearLayout) findViewById(R.id.tuikuanly);
		detailview = (LinearLayoutForListView) findViewById(R.id.receiver_listview);
		adapter = new PaydetailorderAdapter(TuiHuanHuoDetailActivity.this, model);
		detailview.setAdapter(adapter);
		left = (TextView) findViewById(R.id.left);
		middle = (TextView) findViewById(com.jude.utils.R.id.middle);
		right = (TextView) findViewById(R.id.right);
		middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A fresh dialog is built on every tap, so each one has its own listeners and is
				// dismissed independently.
				final AlertDialog dlg = new AlertDialog.Builder(TuiHuanHuoDetailActivity.this).create();
				View view = LayoutInflater.from(TuiHuanHuoDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
				dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
				// The window content is replaced only after show(), since AlertDialog installs its
				// own layout while showing; the widgets looked up below come from view, the layout
				// set here.
				dlg.show();
				dlg.getWindow().setContentView(view);
				final TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
				// The confirm handler reads this label's text at click time, so whatever is set
				// here is the number dialled.
				title.setText("12345678909");
				TextView queding = (TextView) view.findViewById(R.id.queding);
				TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				queding.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which Android allows only when the app holds the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + title.getText()));
						TuiHuanHuoDetailActivity.this.startActivity(intent);
					}
				});
			}
		});
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		tupian = (NoScrollGridView) findViewById(R.id.tupian);
		adapter2 = new TupianAdapter(TuiHuanHuoDetailActivity.this, 4);
		tupian.setAdapter(adapter2);
	}
	
}
