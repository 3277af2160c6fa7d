/*
 * Shows one shop's storefront, chosen by the "shopId" intent extra: name, logo, follower count,
 * shop type, item counts, a banner of recommended goods, and grids of new and hot goods. onCreate
 * finds the views and wires listeners once, and onStart calls initInfo, so the shop is re-fetched
 * each time the screen returns to the front. The DianPuEntity from the last successful load is
 * kept in data and shared by the grid clicks, the follow toggle, the details link and the contact
 * dialog; each of these reads it, and several do nothing until it is set. Header taps and search
 * open category, search, web or login screens, passing shopId along.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.DianPuEntity;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DianPuActivity extends Activity implements View.OnClickListener {
	private ImageView dianpuimage;
	private TextView lianximaijia;// 联系卖家
	private TextView shangpinfenlei;// 商品分类
	private TextView rexiao, shangxin;// 热销最新
	private TextView dianpuxiangqing;// 店铺详情
	private GridView shangxingrid;
	private GridView rexiaogrid;
	private TextView quanbunumber;
	private TextView shangxinnumber;
	private TextView rexiaonumber;
	private TextView biaozhi;
	private TextView dianpuming, guanzhu_, guanzhurenshu;
	private LinearLayout rexiaoly, shangxinly, quanbushangpin, guanzhu;
	private LinearLayout ad_ll;
	private ImageView dianpufenlei, back;
	private MainAdapter shangxinadapter;
	private MainAdapter rexiaoadapter;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Last successful shop load; null until initInfo succeeds, and replaced on every later
	 * success.
	 */
	private DianPuEntity data;
	/**
	 * Created lazily by GuanZhu and reused for later follow requests.
	 */
	private HttpUtils http;
	private String shopId;
	private EditText sousuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpu);
		alertDialogUtil = new AlertDialogUtil(DianPuActivity.this);
		// Read once here and reused by every request and every screen this activity opens.
		shopId = getIntent().getStringExtra("shopId");
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running the load here rather than in onCreate refreshes the follow state and counts
		// after returning from the login screen or a goods page.
		initInfo();
	}

	private void init() {
		lianximaijia = (TextView) this.findViewById(R.id.lianximaijia);
		shangpinfenlei = (TextView) this.findViewById(R.id.shangpinfenlei);
		dianpuxiangqing = (TextView) this.findViewById(R.id.dianpuxiangqing);
		rexiaonumber = (TextView) this.findViewById(R.id.rexiaonumber);
		rexiaoly = (LinearLayout) this.findViewById(R.id.rexiaoly);
		shangxinnumber = (TextView) this.findViewById(R.id.shangxinnumber);
		shangxinly = (LinearLayout) this.findViewById(R.id.shangxinly);
		ad_ll = (LinearLayout) this.findViewById(R.id.ad_ll);
		quanbunumber = (TextView) this.findViewById(R.id.quanbunumber);
		quanbushangpin = (LinearLayout) this.findViewById(R.id.quanbushangpin);
		guanzhurenshu = (TextView) this.findViewById(R.id.guanzhurenshu);
		biaozhi = (TextView) this.findViewById(R.id.biaozhi);
		dianpuming = (TextView) this.findViewById(R.id.dianpuming);
		guanzhu_ = (TextView) this.findViewById(R.id.guanzhu_);
		guanzhu = (LinearLayout) this.findViewById(R.id.guanzhu);
		dianpufenlei = (ImageView) this.findViewById(R.id.dianpufenlei);
		back = (ImageView) this.findViewById(R.id.back);
		rexiaoly.setOnClickListener(this);
		lianximaijia.setOnClickListener(this);
		dianpuxiangqing.setOnClickListener(this);
		shangpinfenlei.setOnClickListener(this);
		back.setOnClickListener(this);
		dianpufenlei.setOnClickListener(this);
		guanzhu.setOnClickListener(this);
		quanbushangpin.setOnClickListener(this);
		shangxinly.setOnClickListener(this);
		dianpuimage = (ImageView) this.findViewById(R.id.dianpuimage);
		// Sizes are scaled from a 1080-pixel-wide design: on a 720px screen the logo becomes
		// 720*150/1080 = 100px square, and the banner 720*450/1080 = 300px tall.
		int width = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams para1 = (RelativeLayout.LayoutParams) dianpuimage
				.getLayoutParams();
		para1.height = width * 150 / 1080;
		para1.width = width * 150 / 1080;
		dianpuimage.setLayoutParams(para1);
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ad_ll.getLayoutParams();
		para.height = width * 450 / 1080;
		para.width = width;
		ad_ll.setLayoutParams(para);
		String str = "最近上新";
		// "新" is at index 3 of "最近上新", so the span covers 3..4 and only the last character turns
		// orange.
		int fstart = str.indexOf("新");
		int fend = fstart + "新".length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		shangxin = (TextView) this.findViewById(R.id.shangxin);
		shangxin.setText(style);
		String str1 = "热销商品";
		// "热" is at index 0 of "热销商品", so only the first character is coloured.
		int fstart1 = str1.indexOf("热");
		int fend1 = fstart1 + "热".length();
		SpannableStringBuilder style1 = new SpannableStringBuilder(str1);
		style1.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				fstart1, fend1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		rexiao = (TextView) this.findViewById(R.id.rexiao);
		rexiao.setText(style1);
		shangxingrid = (GridView) this.findViewById(R.id.shangxingrid);
		rexiaogrid = (GridView) this.findViewById(R.id.rexiaogrid);
		shangxingrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DianPuActivity.this,
						ShangpinDetailActivity2.class);
				// position indexes the same new-goods list the grid's adapter was built from; both
				// are replaced together on each load, so they stay in step.
				intent.putExtra("goodsId", ((Goods) data.getNewGoodsList().get(position))
						.getGoodsId());
				startActivity(intent);
			}
		});
		rexiaogrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DianPuActivity.this,
						ShangpinDetailActivity2.class);
				intent.putExtra("goodsId", ((Goods) data.getHotGoodsList().get(position))
						.getGoodsId());
				startActivity(intent);
			}
		});
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled: the keyboard is hidden and the
				// trimmed text is passed as "guanjianzi". Returning true consumes the action; any
				// other action returns false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) sousuo.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

					Intent intent = new Intent();
					intent.setClass(DianPuActivity.this,
							DianpuSerachActivity.class);
					intent.putExtra("shopId", shopId);
					intent.putExtra("guanjianzi", sousuo.getText().toString()
							.trim());
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// This icon and the shangpinfenlei text below open the same category screen.
		case R.id.dianpufenlei:
			Intent intent = new Intent(this, DianpuFenleiActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		case R.id.guanzhu:
			GuanZhu();
			break;
		case R.id.quanbushangpin:
			Intent intent2 = new Intent(this, DianpuSerachActivity.class);
			// The three listing entries open the same search screen and differ only in the "flag"
			// value sent with shopId.
			intent2.putExtra("flag", "quanbu");
			intent2.putExtra("shopId", shopId);
			startActivity(intent2);
			break;
		case R.id.shangxinly:
			Intent intentss = new Intent(this, DianpuSerachActivity.class);
			intentss.putExtra("flag", "shangxin");
			intentss.putExtra("shopId", shopId);
			startActivity(intentss);
			break;
		case R.id.rexiaoly:
			Intent intentsr = new Intent(this, DianpuSerachActivity.class);
			intentsr.putExtra("flag", "rexiao");
			intentsr.putExtra("shopId", shopId);
			startActivity(intentsr);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.dianpuxiangqing:
			// The details page needs the loaded shop name and id, so the tap is ignored until the
			// first load succeeds.
			if (data == null) {
				break;
			}
			Intent intentd = new Intent(this, MyWebView.class);
			intentd.putExtra("title", data.getShopName());
			intentd.putExtra("url", Consts.Dianpujianjie_url + "?id="
					+ data.getShopId());
			startActivity(intentd);
			break;
		case R.id.shangpinfenlei:
			Intent intentfen = new Intent(this, DianpuFenleiActivity.class);
			intentfen.putExtra("shopId", shopId);
			startActivity(intentfen);
			break;
		case R.id.lianximaijia:
			// The phone number comes from the loaded shop, so without data no dialog is built.
			if (data == null) {
				break;
			}
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_shanchu, null);
			dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu,
					null));
			dlg.show();
			dlg.getWindow().setContentView(dialogView);
			TextView title = (TextView) dialogView
					.findViewById(com.jude.utils.R.id.title);
			// An empty or null phone shows a placeholder text instead of a number.
			title.setText((!"".equals(data.getShopPhone()) && data.getShopPhone() != null) ? data
					.getShopPhone() : "暂未查到商家电话");
			TextView queding = (TextView) dialogView.findViewById(R.id.queding);
			TextView quxiao = (TextView) dialogView.findViewById(R.id.quxiao);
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
					// With no phone the confirm button only closes the dialog. Otherwise
					// ACTION_CALL dials at once, which Android allows only with the CALL_PHONE
					// permission.
					if ("".equals(data.getShopPhone())
							|| data.getShopPhone() == null) {
						dlg.dismiss();
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + data.getShopPhone()));
						startActivity(intent);
					}
				}
			});
			break;
		}
	}

	/**
	 * Toggles whether the logged-in user follows this shop, or opens the login screen when nobody
	 * is logged in. The request direction comes from the loaded isCollected: "0" sends addOrDelete
	 * "1" and "1" sends "0". Any other value sends no addOrDelete at all. On a "success" result
	 * initInfo re-fetches the shop, so the label and follower count show the server's new state.
	 * The server's message is toasted whatever the result.
	 */
	private void GuanZhu() {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		if (ToolApplication.checkUserLogin()) {
			alertDialogUtil.show();
			// The progress dialog is shown before this check, so it is hidden again when there is
			// no loaded shop to toggle.
			if (data == null) {
				alertDialogUtil.hide();
				return;
			}
			p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
			p.addBodyParameter("id", getIntent().getStringExtra("shopId"));
			// type is always "0" for this request.
			p.addBodyParameter("type", "0");
			if ("0".equals(data.getIsCollected())) {
				p.addBodyParameter("addOrDelete", "1");
			} else if ("1".equals(data.getIsCollected())) {
				p.addBodyParameter("addOrDelete", "0");
			}
			http.send(HttpRequest.HttpMethod.POST,
					Consts.Guanzhu_url,
					p,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							alertDialogUtil.hide();
							ToastUtil.show(DianPuActivity.this, R.string.http);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							alertDialogUtil.hide();
							try {
								JSONObject json = new JSONObject(
										responseInfo.result);
								String success = json.optString("result");
								String message = json.optString("message");
								if ("success".equals(success)) {
									initInfo();
								}
								ToastUtil.show(DianPuActivity.this, message);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Intent in = new Intent(this, StoreLoginActivity.class);
			startActivity(in);
		}
	}

	/**
	 * Loads the shop's data and fills every header view and both grids. userId is sent only when
	 * someone is logged in, so the reply can carry that user's isCollected. The progress dialog is
	 * opened only through the static AlertDialogUtil.alertDialog: when that is null, or already
	 * showing, no show call is made. Each callback path hides it.
	 */
	private void initInfo() {
		Map<String, String> map = new HashMap<>();
		if (ToolApplication.checkUserLogin()) {
			map.put("userId", ToolApplication.getUser_2().getId());
			map.put("shopId", shopId);
		} else {
			map.put("shopId", shopId);
		}
		if (AlertDialogUtil.alertDialog != null
				&& !AlertDialogUtil.alertDialog.isShowing()) {
			alertDialogUtil.show();
		}
		ConnectNet.postForObject(Consts.DianPu_Url, map, DianPuEntity.class,
				new ConnectInterface<DianPuEntity>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
					}

					@Override
					public void onSuccess(NetListEntity t, List<DianPuEntity> data) {
						alertDialogUtil.hide();
					}

					@Override
					public void onSuccess(NetEntity t, DianPuEntity data) {
						alertDialogUtil.hide();
						// Any result other than "success" leaves the previous data and views as
						// they were.
						if (t.getResult().equals("success")) {
							DianPuActivity.this.data = data;
							dianpuming.setText(DianPuActivity.this.data
									.getShopName());
							ToolApplication.bitmapUtils.display(dianpuimage,
									Consts.img_url
											+ DianPuActivity.this.data
													.getShopImgUrl());
							// Counts above 100000 are shown in units of 10000 as a double: 123456
							// becomes "12.3456万人关注", while 100000 itself stays "100000人关注".
							// Integer.valueOf throws NumberFormatException if the count is not a
							// decimal integer.
							if (Integer.valueOf(DianPuActivity.this.data
									.getCollectedCount()) > 100000) {
								guanzhurenshu.setText(Integer
										.valueOf(DianPuActivity.this.data
												.getCollectedCount())
										/ 10000.0 + "万人关注");
							} else {
								guanzhurenshu
										.setText(DianPuActivity.this.data
												.getCollectedCount()
												+ "人关注");
							}
							// Only "0" means not followed; every other value shows the followed
							// label.
							if ("0".equals(DianPuActivity.this.data
									.getIsCollected())) {
								guanzhu_.setText("+  关注");
							} else {
								guanzhu_.setText(" 已关注 ");
							}
							quanbunumber.setText(DianPuActivity.this.data
									.getAllCount());
							shangxinnumber.setText(DianPuActivity.this.data
									.getNewCount());
							rexiaonumber.setText(DianPuActivity.this.data
									.getHotCount());
							// Only "0" shows the ordinary-shop label; any other value shows the
							// flagship label.
							if ("0".equals(DianPuActivity.this.data
									.getIsVipShop())) {
								biaozhi.setText("普通店");
							} else {
								biaozhi.setText("旗舰店");
							}
							// onStart reloads every time; setAdPlay replaces the banner. A later
							// load with an empty list hides ad_ll but never shows it again.
							if (DianPuActivity.this.data.getRecommendGoods()
									.size() != 0) {
								setAdPlay();
							} else {
								ad_ll.setVisibility(View.GONE);
							}
							// Building new adapters from the new data keeps the grids' positions
							// aligned with the lists the item clicks read from data.
							shangxinadapter = new MainAdapter(
									DianPuActivity.this,
									DianPuActivity.this.data
											.getNewGoodsList());
							shangxingrid.setAdapter(shangxinadapter);
							rexiaoadapter = new MainAdapter(
									DianPuActivity.this,
									DianPuActivity.this.data
											.getHotGoodsList());
							rexiaogrid.setAdapter(rexiaoadapter);
						}
					}
				});
	}

	/**
	 * Builds the banner from the loaded recommended goods and puts it in ad_ll. It is called only
	 * when that list is non-empty.
	 */
	private void setAdPlay() {
		List<Banner> banners = data.getRecommendGoods();

		Advertisements adPlay = new Advertisements(this, true,
				LayoutInflater.from(this), 2000, "dianpu");
		// Each reload (onStart, a follow) replaces the banner shown before.
		ad_ll.removeAllViews();
		ad_ll.addView(adPlay.initView(banners));
	}
}
