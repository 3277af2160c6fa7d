/*
 * Home-page fragment of a store app. It builds the screen once, scaling the banner and five tiles
 * to the screen width. On every resume it requests the banner list, the home recommendations and,
 * for a logged-in user, the unread-message count, all through one lazily created HttpUtils client.
 * The response callbacks fill the tiles, the hot-sale list and the recommendation grid, and store
 * typelist, hotlist and likelist. The click listeners later read those same fields, so a tap only
 * has data to use after the matching request has succeeded.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.FenleiActivity;
import cn.dordanor.manystores.activity.HongBaoActivity;
import cn.dordanor.manystores.activity.PayHuiYuanCardActivity;
import cn.dordanor.manystores.activity.PinpaiHuiActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.adapter.RemenAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BannerTuUrl;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Hot;
import cn.dordanor.manystores.entity.LeixingTuijian;
import cn.dordanor.manystores.entity.MiaoSha;
import cn.dordanor.manystores.entity.ShouYe;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.RequestManager;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.module.StoreMainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen whose views are found once in initView and whose contents are refilled by network
 * callbacks on each onResume; the class itself is the click listener for the header icons, the
 * shortcut buttons and the five tiles.
 */
public class ZuixinTemaiFragment extends BaseFragment implements OnClickListener {
	private View view;
	private ImageView sousuo, xiaoxi;
	private LinearLayout adLinearLayout, zaixiankefu, pinpaihui, hongbao,
			qiandao;
	private RelativeLayout layout1, layout2, layout3, layout4, layout5;
	private TextView shi, fen, miao, text1, text2, text22, text3, text32,
			text4, text42, text5, text52;
	private ImageView image2, image3, image4, image5;
	private ListView remenlist;
	private GridView grid;
	private RemenAdapter remenadapter;
	private MainAdapter adapter;
	private AlertDialogUtil alertDialogUtil = null;
	private BannerTuUrl bannertu;
	private ShouYe listall;
	private MiaoSha miaoSha = null;
	private String shijian = "";
	private LayoutInflater inflater;
	/**
	 * Filled by gate(); entries 0 to 3 feed image2–image5 and text2–text5, and the same indexes
	 * are used by layout2–layout5 in onClick, so the server must return at least four.
	 */
	private List<LeixingTuijian> typelist;// 分类推荐
	private ScrollView myScrollView;

	private XitongXiaoxi xitongXiaoxi;
	private List<Xiaoxi> xiaoxilist;
	
	/**
	 * Backs remenlist; a row position from the list's item click indexes this list directly, so it
	 * must stay the same list the adapter was built with.
	 */
	private List<Hot> hotlist;//热卖list
	/**
	 * Backs the grid in the same way hotlist backs remenlist.
	 */
	private List<Goods> likelist;
	/**
	 * Shared by xiaoxi(), gate(), setAdPlay() and the sign-in request; each creates it on first
	 * use if it is still null.
	 */
	private HttpUtils http;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment host adds the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.fragment_zuixintemai, container, false);
		this.inflater = inflater;
		RequestManager.init(getActivity());
		alertDialogUtil = new AlertDialogUtil(getActivity());
		// Must run before onResume, which uses adLinearLayout and the xiaoxi icon found here.
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// setAdPlay() appends a new banner view on success, so the old one is removed first;
		// without this, each return to the screen would stack another banner.
		adLinearLayout.removeAllViews();
		// The banner and recommendation requests run side by side, and their callbacks may arrive
		// in either order.
		setAdPlay();
		gate();
		// The unread badge is only requested for a logged-in user, since the request needs the
		// user's id; otherwise the icon is reset to the off state.
		if (ToolApplication.checkUserLogin()) {
			xiaoxi();
		} else {
			xiaoxi.setBackgroundResource(R.drawable.xiaoxi_off);
		}

	}

	/**
	 * Posts the user's id and lights the message icon if any message group reports a non-zero
	 * count.
	 */
	private void xiaoxi() {
		if (http == null) {
			http = new HttpUtils();
		}
		// The loading dialog is hidden again in both callbacks, so every show is paired with a
		// hide.
		alertDialogUtil.show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		http.send(HttpMethod.POST, Consts.XiaoxinNumber_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						xitongXiaoxi = GsonUtils.JsonToBean(responseInfo.result,
								XitongXiaoxi.class);
						if ("success".equals(xitongXiaoxi.getResult())) {
							xiaoxilist = xitongXiaoxi.getInfo();
							// Counts arrive as strings and are summed; for counts "2", "0" and "3"
							// num becomes 5 and the icon switches to xiaoxi_on, while all zeros or
							// an empty list leave num at 0 and show xiaoxi_off.
							int num = 0;
							for (int i = 0; i < xiaoxilist.size(); i++) {
								num = num
										+ Integer.parseInt(xiaoxilist.get(i)
												.getCount());
							}
							if (num > 0) {
								xiaoxi.setBackgroundResource(R.drawable.xiaoxi_on);
							} else {
								xiaoxi.setBackgroundResource(R.drawable.xiaoxi_off);
							}
						} else {
							ToastUtil.show(getActivity(),
									xitongXiaoxi.getMessage());
						}
					}
				});
	}

	/**
	 * Fetches the home recommendations with no parameters. The outer result and message are read
	 * with JSONObject, and only the "info" part is handed to Gson as a ShouYe.
	 */
	private void gate() {
		if (http == null) {
			http = new HttpUtils();
		}
		http.send(HttpMethod.POST, Consts.ShouyeTuijian_url, null,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String success = json.optString("result");
							String message = json.optString("message");
							if ("success".equals(success)) {
								listall = GsonUtils.JsonToBean(
										json.optString("info"), ShouYe.class);
								// The second block only supplies the description shown in text1.
								miaoSha = listall.getSecond();
								text1.setText(miaoSha.getDescription());
								
								// Index 0 to 3 map to image2/text2/text22 through
								// image5/text5/text52; fewer than four entries would throw
								// IndexOutOfBoundsException here.
								typelist = listall.getType();
								ImageLoader.getInstance().displayImage(
										Consts.img_url
												+ typelist.get(0).getImgUrl(),
										image2);
								text2.setText(typelist.get(0).getTitle());
								text22.setText(typelist.get(0).getDescription());

								ImageLoader.getInstance().displayImage(
										Consts.img_url
												+ typelist.get(1).getImgUrl(),
										image3);
								text3.setText(typelist.get(1).getTitle());
								text32.setText(typelist.get(1).getDescription());

								ImageLoader.getInstance().displayImage(
										Consts.img_url
												+ typelist.get(2).getImgUrl(),
										image4);
								text4.setText(typelist.get(2).getTitle());
								text42.setText(typelist.get(2).getDescription());

								ImageLoader.getInstance().displayImage(
										Consts.img_url
												+ typelist.get(3).getImgUrl(),
										image5);
								text5.setText(typelist.get(3).getTitle());
								text52.setText(typelist.get(3).getDescription());

								hotlist = listall.getHot();//商品热卖
								likelist = listall.getLike();
								// New adapters are created on each successful load and replace the
								// previous ones. The fields read by the item-click listeners are
								// swapped in the same step.
								remenadapter = new RemenAdapter(getActivity(),//资源热卖list
										hotlist);
								remenlist.setAdapter(remenadapter);
								adapter = new MainAdapter(getActivity(),//商品推荐list
										likelist);
								grid.setAdapter(adapter);
							} else {
								ToastUtil.show(getActivity(), message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Looks up every view, sizes the banner and tiles, and wires all click listeners; it runs once
	 * per view creation.
	 */
	private void initView() {
		myScrollView = (ScrollView) view.findViewById(R.id.ssss);
		// Keeps the page starting at the top, so the lists further down do not leave it scrolled
		// down.
		myScrollView.smoothScrollTo(0, 0);
		xiaoxi = (ImageView) view.findViewById(R.id.xiaoxi);
		sousuo = (ImageView) view.findViewById(R.id.sousuo);
		adLinearLayout = (LinearLayout) view.findViewById(R.id.ad_ll);
		pinpaihui = (LinearLayout) view.findViewById(R.id.pinpaihui);
		hongbao = (LinearLayout) view.findViewById(R.id.hongbao);
		qiandao = (LinearLayout) view.findViewById(R.id.qiandao);
		zaixiankefu = (LinearLayout) view.findViewById(R.id.zaixiankefu);
		layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
		layout4 = (RelativeLayout) view.findViewById(R.id.layout4);
		layout5 = (RelativeLayout) view.findViewById(R.id.layout5);

		// 按1080像素宽的设计稿等比缩放
		int width = getActivity().getResources().getDisplayMetrics().widthPixels;
		// The casts to LinearLayout.LayoutParams assume each of these views sits directly in a
		// LinearLayout; any other parent type throws ClassCastException.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) adLinearLayout
				.getLayoutParams();
		para.height = width * 450 / 1080;// 广告位图
		para.width = width;
		adLinearLayout.setLayoutParams(para);
		LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) layout1
				.getLayoutParams();
		// On a 720-pixel screen the large tile becomes 312 wide by 376 high. Integer division
		// truncates, so 720 × 281 / 1080 gives 187 for the small tiles below.
		para1.height = width * 564 / 1080;
		para1.width = width * 468 / 1080;
		layout1.setLayoutParams(para1);
		LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) layout2
				.getLayoutParams();
		// layout2 to layout5 share one size, 304 × 281 in design pixels, so the four
		// recommendation tiles line up.
		para2.height = width * 281 / 1080;
		para2.width = width * 304 / 1080;
		layout2.setLayoutParams(para2);
		LinearLayout.LayoutParams para3 = (LinearLayout.LayoutParams) layout3
				.getLayoutParams();
		para3.height = width * 281 / 1080;
		para3.width = width * 304 / 1080;
		layout3.setLayoutParams(para3);
		LinearLayout.LayoutParams para4 = (LinearLayout.LayoutParams) layout4
				.getLayoutParams();
		para4.height = width * 281 / 1080;
		para4.width = width * 304 / 1080;
		layout4.setLayoutParams(para4);
		LinearLayout.LayoutParams para5 = (LinearLayout.LayoutParams) layout5
				.getLayoutParams();
		para5.height = width * 281 / 1080;
		para5.width = width * 304 / 1080;
		layout5.setLayoutParams(para5);

		text1 = (TextView) view.findViewById(R.id.text1);
		shi = (TextView) view.findViewById(R.id.shi);
		fen = (TextView) view.findViewById(R.id.fen);
		miao = (TextView) view.findViewById(R.id.miao);
		text2 = (TextView) view.findViewById(R.id.text2);
		text22 = (TextView) view.findViewById(R.id.text22);
		text3 = (TextView) view.findViewById(R.id.text3);
		text32 = (TextView) view.findViewById(R.id.text32);
		text4 = (TextView) view.findViewById(R.id.text4);
		text42 = (TextView) view.findViewById(R.id.text42);
		text5 = (TextView) view.findViewById(R.id.text5);
		text52 = (TextView) view.findViewById(R.id.text52);

		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
		image4 = (ImageView) view.findViewById(R.id.image4);
		image5 = (ImageView) view.findViewById(R.id.image5);
		remenlist = (ListView) view.findViewById(R.id.remenlist);
		remenlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						ShangpinDetailActivity2.class);
				// position comes straight from the ListView, so this relies on hotlist being the
				// list the current RemenAdapter shows.
				intent.putExtra("goodsId", hotlist.get(position).getGoodsId());
				startActivity(intent);
			}
		});
		grid = (GridView) view.findViewById(R.id.grid);
		// Both are made non-focusable so neither the grid nor the list takes focus on load and
		// makes the ScrollView jump down to it.
		grid.setFocusable(false);
		remenlist.setFocusable(false);

		xiaoxi.setOnClickListener(this);
		sousuo.setOnClickListener(this);
		pinpaihui.setOnClickListener(this);
		hongbao.setOnClickListener(this);
		qiandao.setOnClickListener(this);
		zaixiankefu.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						ShangpinDetailActivity2.class);
				// Same lookup as the hot list, using likelist for the grid's position.
				intent.putExtra("goodsId", likelist.get(position).getGoodsId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Single dispatcher for every view registered with this in initView, switching on the view id.
	 */
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo:
			// Search is handled by opening StoreMainActivity with the extra "come" set to
			// "sousuo".
			Intent intents = new Intent(getActivity(), StoreMainActivity.class);
			intents.putExtra("come", "sousuo");
			startActivity(intents);
			break;
		case R.id.xiaoxi:
			// Messages require login; a guest is sent to the login screen instead.
			if (ToolApplication.checkUserLogin()) {
				Intent intent1 = new Intent(getActivity(),
						XiaoXiActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(getActivity(),
						StoreLoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.pinpaihui:
			Intent intentp = new Intent(getActivity(),
					PinpaiHuiActivity.class);
			startActivity(intentp);
			break;
		case R.id.hongbao:
			Intent intent2 = new Intent(getActivity(), HongBaoActivity.class);
			startActivity(intent2);
			break;
		case R.id.qiandao:
			// Sign-in posts the user's id and shows the server's message text in a one-button
			// dialog; a guest is sent to login.
			if (ToolApplication.checkUserLogin()) {
				if (http == null) {
					http = new HttpUtils();
				}
				alertDialogUtil.show();
				RequestParams p = new RequestParams();
				p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
				http.send(HttpMethod.POST, Consts.Qiandao_url, p,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								alertDialogUtil.hide();
								ToastUtil.show(getActivity(), R.string.http);
							}

							@SuppressLint("InflateParams")
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								alertDialogUtil.hide();
								try {
									JSONObject json = new JSONObject(responseInfo.result);
									String jifen = json.optString("message");
									// The dialog is shown first, and then its window content is
									// replaced with view2. Only after that are the title and
									// button looked up in view2, so they are the views actually on
									// screen. The view passed to setView is never read.
									final AlertDialog dlg2 = new AlertDialog.Builder(getActivity()).create();
									View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one, null);
									dlg2.setView(getActivity()
											.getLayoutInflater().inflate(
													R.layout.dialog_one, null));
									dlg2.show();
									// setContentView on the window only takes effect once show()
									// has created it, which is why it follows show().
									dlg2.getWindow().setContentView(
											view2);
									TextView title2 = (TextView) view2.findViewById(R.id.title);
									title2.setText(jifen);
									TextView queding2 = (TextView) view2.findViewById(R.id.queding);
									queding2.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dlg2.dismiss();
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				Intent intent1 = new Intent(getActivity(),
						StoreLoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.zaixiankefu:
			// This request uses its own HttpUtils instead of the shared field. It passes no
			// parameters and reads the phone number from "info".
			HttpUtils utils = new HttpUtils();
			utils.send(HttpMethod.POST, Consts.KEFU_PHONE,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG)
									.show();
						}

						@SuppressLint("InflateParams")
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								final String phone = json.optString("info");
								final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
								View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shanchu, null);
								dlg.setView(getActivity().getLayoutInflater()
										.inflate(R.layout.dialog_shanchu, null));
								dlg.show();
								dlg.getWindow().setContentView(
										view);
								// As with the sign-in dialog, the title and both buttons come from
								// the view installed as window content, not from the one given to
								// setView.
								TextView title = (TextView) view.findViewById(R.id.title);
								title.setText(phone);
								TextView queding = (TextView) view.findViewById(R.id.queding);
								TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dlg.dismiss();
									}
								});
								queding.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dlg.dismiss();
										// ACTION_CALL dials immediately instead of opening the
										// dialer, which Android allows only when the app holds the
										// CALL_PHONE permission.
										Intent intent = new Intent(Intent.ACTION_CALL,
												Uri.parse("tel:" + phone));
										startActivity(intent);
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;

		// The large tile opens the card-purchase screen and does not depend on any loaded data.
		case R.id.layout1:
			Utils.startActivity(getActivity(),
					PayHuiYuanCardActivity.class);
			break;
		case R.id.layout2:
			// typelist stays null until gate() succeeds, so taps on tiles before the data arrives
			// do nothing instead of throwing.
			if (typelist == null) {
				break;
			}
			Intent intent4 = new Intent(getActivity(), FenleiActivity.class);
			intent4.putExtra("title", typelist.get(0).getTitle());
			intent4.putExtra("typeId", typelist.get(0).getTypeId());
			startActivity(intent4);
			break;
		case R.id.layout3:
			if (typelist == null) {
				break;
			}
			Intent intent5 = new Intent(getActivity(), FenleiActivity.class);
			intent5.putExtra("title", typelist.get(1).getTitle());
			intent5.putExtra("typeId", typelist.get(1).getTypeId());
			startActivity(intent5);
			break;
		case R.id.layout4:
			if (typelist == null) {
				break;
			}
			Intent intent6 = new Intent(getActivity(), FenleiActivity.class);
			intent6.putExtra("title", typelist.get(2).getTitle());
			intent6.putExtra("typeId", typelist.get(2).getTypeId());
			startActivity(intent6);
			break;
		case R.id.layout5:
			if (typelist == null) {
				break;
			}
			Intent intent7 = new Intent(getActivity(), FenleiActivity.class);
			intent7.putExtra("title", typelist.get(3).getTitle());
			intent7.putExtra("typeId", typelist.get(3).getTypeId());
			startActivity(intent7);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the banner list and, on success, builds an Advertisements view from it and adds it
	 * to adLinearLayout, which onResume has just cleared.
	 */
	private void setAdPlay() {
		if (http == null) {
			http = new HttpUtils();
		}
		http.send(HttpMethod.POST, Consts.Shouyebanner, null,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						bannertu = GsonUtils.JsonToBean(responseInfo.result,
								BannerTuUrl.class);
						// On a non-success result the banner area stays empty for this resume and
						// the server message is shown instead.
						if ("success".equals(bannertu.getResult())) {
							List<Banner> banners = bannertu.getInfo();
							adLinearLayout.addView(new Advertisements(
									getActivity(), true, inflater, 2000,
									"shouye").initView(banners));
						} else {
							ToastUtil.show(getActivity(), bannertu.getMessage());
						}
					}
				});
	}
}
