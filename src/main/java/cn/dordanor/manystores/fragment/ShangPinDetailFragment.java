/*
 * Shows one product's detail page from a DianPuDetailEntity passed in the fragment arguments under
 * "data". onCreateView inflates the layout and binds the annotated views. onViewCreated then runs
 * initView to find and size the views, youhuiquan to build the coupon popup content, and initInfo
 * to fill the page, start the coupon and red-packet requests, and build the comment tags. Taps are
 * handled in onClick: coupon taps open a PopupWindow over the shared popView, and other taps
 * either start activities or call the OnMoreCommentListener or OnChooseListener set from outside.
 * Neither listener is null-checked before use.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.adapter.ItemYouhuiquan2Adapter;
import cn.dordanor.manystores.adapter.PingLun2Adapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.entity.DianPuDetailEntity.CommentListBean;
import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.SingleTagView.OnTagClickListener;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.GoodsAskActivity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.widget.PullUpToLoadMore;
import com.jude.utils.JUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangPinDetailFragment extends MyBaseFragment implements
		OnClickListener, OnTagClickListener {

	/**
	 * Rebuilt by getTagTest from the comment types whose isCommon is 0.
	 */
	private final List<Tag> mTags = new ArrayList<>();
	private TextView shangpintext, shangpinname, price, kuaidi, oldprice,
			xiaoliang, dizhi, jifen, shangpinpingjiaall, dianpuming, biaozhi,
			quanbunumber, shangxinnumber, guanzhurenshu,morepinglun;
	private PopupWindow popWin;
	private RelativeLayout youhuiquan,shangpinfenlei;
	View popView;
	private DianPuDetailEntity data;
	private WebView myweb;
	private LinearLayout ad_ll, dianpu_layout,pingjia;
	private ImageView dianpuimage;// 店铺图片
	/**
	 * Both stay null until the matching preferential-list request succeeds; onClick checks for
	 * null and shows a wait toast instead of the popup.
	 */
	private List<YouhuiquanEntity> couponData, redPackgeData;// 店铺优惠券
	/**
	 * One adapter serves both the coupon and the red-packet popup; onClick refills it with
	 * whichever list was tapped.
	 */
	private ItemYouhuiquan2Adapter<YouhuiquanEntity> adapter;
	/**
	 * Title inside popView, set to the coupon or red-packet heading just before the popup opens.
	 */
	TextView textView2;
	private PullUpToLoadMore scrollviewall;
	private ListView list;
	private PingLun2Adapter<CommentListBean> pinglunAdapter;
	/**
	 * Receives a tag id from onTagClick, or -1 from the comment header, the "more" link and list
	 * item taps.
	 */
	private OnMoreCommentListener listener;
	private SingleTagView mTagListView;
	@Bind(R.id.askCount)
	TextView askCount;
	private OnChooseListener onChooseListener;
	@Bind(R.id.goodsAskLay)
	RelativeLayout goodsAskLay;
	@Bind(R.id.redPackage_lay)
	RelativeLayout redPackageLay;

	@Bind(R.id.line)
	View line;
	@Bind(com.jude.utils.R.id.line1)
	View line1;

	/**
	 * First entry of the comma-separated main image list, recorded by setAdPlay.
	 */
	private String firstImage;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The argument must be a DianPuDetailEntity stored under "data"; every later step reads it
		// without a null check.
		data = (DianPuDetailEntity) getArguments().get("data");

		View view = inflater.inflate(R.layout.fragment_shangpindetail2, null);
		// Must run before initView, which sets click listeners on the bound goodsAskLay and
		// redPackageLay.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initInfo reads views found here (ad_ll, price, myweb, list and others), and onClick
		// relies on popView, adapter and textView2 created by youhuiquan, so this order matters.
		initView(view);
		youhuiquan();
		initInfo();
	}

	private void initInfo() {
		setAdPlay();
		shangpinname.setText(data.getGoodsName());
		price.setText("￥" + data.getGoodsPrice());
		oldprice.setText("￥" + data.getOldPrice());
		// The express price is parsed as a double, so "0" and "0.00" both show free shipping,
		// while "8" shows "快递：8"; a non-numeric string throws NumberFormatException.
		if (Double.valueOf(data.getExpressPrice()) == 0) {
			kuaidi.setText("快递：免邮");
		} else {
			kuaidi.setText("快递：" + data.getExpressPrice());
		}
		xiaoliang.setText("月销" + data.getMonthSale() + "笔");
		dizhi.setText(data.getAddress());
		jifen.setText(data.getScore() + "积分");

		// Both entries start hidden and are shown only by a matching mark. For example, "1,2"
		// shows both and sends two requests, with types "0" and "1".
		youhuiquan.setVisibility(View.GONE);
		redPackageLay.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(data.getGoodsMark())) {
			String[] split2 = data.getGoodsMark().split(",");
			for (String string : split2) {
				if (string.equals("1")) {// 1::优惠券，
					youhuiquan.setVisibility(View.VISIBLE);
					inityouhuiquanInfo("0");
				}
				if (string.equals("2")) {// 2::红包
					inityouhuiquanInfo("1");
					redPackageLay.setVisibility(View.VISIBLE);
				}
			}
		}

		askCount.setText("商品咨询(" + data.getConsultCount() + ")");
		// Only the value "1" hides the category chooser, the ask entry and both divider lines; any
		// other value shows them.
		if(data.getIsDelete().equals("1")){
			shangpinfenlei.setVisibility(View.GONE);
			goodsAskLay.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}else{
			shangpinfenlei.setVisibility(View.VISIBLE);
			goodsAskLay.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}
		
		// For limited goods, a drawable is placed to the right of the price and 10dp of padding is
		// added on every side.
		if(data.getIsLimitGoods().equals("1")){
			price.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.xianshiqianggou), null);
			price.setPadding(JUtils.dip2px(10), JUtils.dip2px(10), JUtils.dip2px(10), JUtils.dip2px(10));
		}
		
		shangpinpingjiaall.setText("商品评价（" + data.getAllCommentCount() + "）");

		dianpuming.setText(data.getShopInfo().getShopName());
		quanbunumber.setText(data.getShopInfo().getAllCount());
		shangxinnumber.setText(data.getShopInfo().getNewCount());
		// Counts above 100000 are divided by 10000.0. For example, 250000 is shown as "25.0万".
		// Values of 100000 or less are shown as the raw string.
		if (Integer.valueOf(data.getShopInfo().getCollectedCount()) > 100000) {
			guanzhurenshu.setText(Integer.valueOf(data.getShopInfo()
					.getCollectedCount()) / 10000.0 + "万");
		} else {
			guanzhurenshu.setText(data.getShopInfo().getCollectedCount());
		}
		// Only "0" counts as an ordinary shop; any other value, including null, shows the flagship
		// label.
		if ("0".equals(data.getShopInfo().getIsVipShop())) {
			biaozhi.setText("普通店");
		} else {
			biaozhi.setText("旗舰店");
		}
		ToolApplication.bitmapUtils.display(dianpuimage, Consts.img_url
				+ data.getShopInfo().getShopImgUrl());

		// The detail page URL is the fixed prefix followed by the goods id.
		myweb.loadUrl(Consts.shangpindetailurl + data.getGoodsId());
		getTagTest();
		pinglunAdapter = new PingLun2Adapter<CommentListBean>(getActivity());
		pinglunAdapter.addendData(data.getCommentList(), true);
		// The adapter is attached only when there is at least one comment, though the click
		// listener below is set either way.
		if (data.getCommentList().size() > 0) {
			list.setAdapter(pinglunAdapter);
		}
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onChange(-1);
			}
		});
	}

	/**
	 * Expects ButterKnife.bind to have run already, since goodsAskLay and redPackageLay are used
	 * at once.
	 */
	public void initView(View view) {
		goodsAskLay.setOnClickListener(this);
		redPackageLay.setOnClickListener(this);
		scrollviewall = (PullUpToLoadMore) view.findViewById(R.id.scrollviewall);
		pingjia = (LinearLayout) view.findViewById(R.id.pingjia);
		mTagListView = (SingleTagView) view.findViewById(R.id.tagview);
		mTagListView.setIsSingle(true);
		list = (ListView) view.findViewById(R.id.list);
		dianpuimage = (ImageView) view.findViewById(R.id.dianpuimage);
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		LayoutParams para1 = (LayoutParams) dianpuimage.getLayoutParams();
		// The shop image is square, with a side of width*150/1080 in integer math. A 1080px screen
		// gives 150, a 720px screen gives 108000/1080 = 100.
		para1.height = width * 150 / 1080;
		para1.width = width * 150 / 1080;
		dianpuimage.setLayoutParams(para1);
		youhuiquan = (RelativeLayout) view.findViewById(R.id.youhuiquan);
		shangpintext = (TextView) view.findViewById(R.id.shangpintext);
		shangpinfenlei = (RelativeLayout) view.findViewById(R.id.shangpinfenlei);
		morepinglun = (TextView) view.findViewById(R.id.morepinglun);
		shangpinname = (TextView) view.findViewById(R.id.shangpinname);
		price = (TextView) view.findViewById(R.id.price);
		oldprice = (TextView) view.findViewById(R.id.oldprice);
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		kuaidi = (TextView) view.findViewById(R.id.kuaidi);
		xiaoliang = (TextView) view.findViewById(R.id.xiaoliang);
		dizhi = (TextView) view.findViewById(R.id.dizhi);
		jifen = (TextView) view.findViewById(R.id.jifen);
		shangpinpingjiaall = (TextView) view
				.findViewById(R.id.shangpinpingjiaall);
		// Placeholder count, overwritten in initInfo with the real comment total.
		shangpinpingjiaall.setText("商品评价（2000）");
		shangpinpingjiaall.setOnClickListener(this);
		dianpuming = (TextView) view.findViewById(R.id.dianpuming);
		biaozhi = (TextView) view.findViewById(R.id.biaozhi);
		quanbunumber = (TextView) view.findViewById(R.id.quanbunumber);
		shangxinnumber = (TextView) view.findViewById(R.id.shangxinnumber);
		guanzhurenshu = (TextView) view.findViewById(R.id.guanzhurenshu);
		myweb = (WebView) view.findViewById(R.id.myweb);
		WebSettings settings = myweb.getSettings();
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		myweb.setVerticalScrollBarEnabled(false);
		myweb.setVerticalScrollbarOverlay(false);
		myweb.setHorizontalScrollBarEnabled(false);
		myweb.setHorizontalScrollbarOverlay(false);
		myweb.setFocusable(false);
		myweb.setEnabled(false);
		myweb.requestFocus();
		// The web view gets a fixed height equal to the screen height instead of wrapping its
		// content.
		myweb.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, JUtils.getScreenHeight()));
		ad_ll = (LinearLayout) view.findViewById(R.id.ad_ll);
		dianpu_layout = (LinearLayout) view.findViewById(R.id.dianpu_layout);
		dianpu_layout.setOnClickListener(this);
		morepinglun.setOnClickListener(this);
		shangpinfenlei.setOnClickListener(this);
		youhuiquan.setOnClickListener(this);
		// The banner area is a square whose side is the screen width.
		LayoutParams para = (LayoutParams) ad_ll.getLayoutParams();
		para.height = width;
		para.width = width;
		ad_ll.setLayoutParams(para);
	}

	/**
	 * Each comment type with isCommon 0 becomes a tag. Its id is the parsed commentTypeId, and its
	 * background is gray when isNice is 0, otherwise pink. Non-numeric ids or flags throw
	 * NumberFormatException.
	 */
	private void getTagTest() {
		mTags.clear();
		for (int i = 0; i < data.getCommentType().size(); i++) {
			if (Integer.valueOf(data.getCommentType().get(i).getIsCommon()) == 0) {
				Tag tag = new Tag();
				tag.setId(Integer.valueOf(data.getCommentType().get(i)
						.getCommentTypeId()));
				tag.setTitle(data.getCommentType().get(i).getCommentTypeName());
				if (Integer
						.valueOf(data.getCommentType().get(i).getIsNice()) == 0) {
					tag.setBackgroundResId(R.drawable.my_bordergray);
				} else {
					tag.setBackgroundResId(R.drawable.my_borderpink);
				}
				mTags.add(tag);
			}
		}
		// mTags is cleared first, so calling this again does not append duplicate tags.
		mTagListView.setTags(mTags);
		mTagListView.setTagViewBackgroundRes(R.drawable.my_bordergray);
		mTagListView.setOnTagClickListener(this);
	}

	@Override
	public void onTagClick(TagView tagView, List<Tag> tags, Tag tag,
			boolean isSinggle) {
		// The tapped tag turns pink, and its id is forwarded so the listener can act on that
		// comment type.
		tagView.setBackgroundResource(R.drawable.my_borderpink);
		listener.onChange(tag.getId());
	}

	@Override
	public void onClick(View s) {
		switch (s.getId()) {
		case R.id.shangpinfenlei:
			onChooseListener.onChoose();
			break;
		case R.id.youhuiquan:// 优惠券
			// The list is still null if the request has not returned or did not report success.
			if(couponData!=null){
				textView2.setText("领取优惠券");
				// Each tap builds a new PopupWindow around the same popView before the adapter is
				// refilled.
				initpopo();
				adapter.addendData(couponData, true);
				adapter.updateAdapter();
			}else{
				ToastUtil.show(getActivity(), "别着急，数据还没加载好");
			}
			break;
		case R.id.shangpinpingjiaall:
			listener.onChange(-1);
			break;
		case R.id.morepinglun:
			listener.onChange(-1);
			break;
		case R.id.dianpu_layout:
			Intent intent = new Intent(getActivity(), DianPuActivity.class);
			// The shop page is opened with the shop id under "shopId".
			intent.putExtra("shopId", data.getShopInfo().getShopId());
			startActivity(intent);
			break;
		case R.id.redPackage_lay:// 红包
			if(redPackgeData!=null){
				textView2.setText("领取红包");
				initpopo();
				adapter.addendData(redPackgeData, true);
				adapter.updateAdapter();
			}else{
				ToastUtil.show(getActivity(), "别着急，数据还没加载好");
			}
			
			break;
		case R.id.goodsAskLay:
			Intent intent2 = new Intent(getActivity(), GoodsAskActivity.class);
			// The ask page receives the goods id under "goodsId".
			intent2.putExtra("goodsId", data.getGoodsId());
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	public void setListener(OnMoreCommentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the five bound fields, so they are null after the view is destroyed.
		ButterKnife.unbind(this);
	}

	public void setChooseListener(OnChooseListener listener) {
		this.onChooseListener = listener;
	}

	/**
	 * Implemented by the host to react to comment requests; id is a tag id or -1.
	 */
	public interface OnMoreCommentListener {
		public void onChange(int id);
	}

	/**
	 * Implemented by the host to open the product option chooser.
	 */
	public interface OnChooseListener {
		public void onChoose();
	}

	/**
	 * 优惠券
	 */
	private void youhuiquan() {
		// popView is built once per view creation and reused by every popup. Its close button
		// dismisses whichever popWin initpopo created last.
		LayoutInflater inflater2 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater2.inflate(R.layout.pop_youhuiquan, null);
		TextView shangdianming = (TextView) popView
				.findViewById(R.id.shangdianming);
		shangdianming.setText(data.getShopInfo().getShopName());
		ListView listView = (ListView) popView.findViewById(R.id.listView1);
		TextView close = (TextView) popView.findViewById(R.id.close);
		textView2 = (TextView) popView.findViewById(R.id.textView2);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
		// The adapter is given the shop id along with the context.
		adapter = new ItemYouhuiquan2Adapter<YouhuiquanEntity>(getActivity(),
				data.getShopInfo().getShopId());
		listView.setAdapter(adapter);
	}

	/**
	 * Posts shopId and preferentialType to the preferential-list URL. A successful list for type
	 * "0" is stored as couponData, and any other type as redPackgeData. Failures and the
	 * single-entity callback do nothing, so the list stays null.
	 */
	private void inityouhuiquanInfo(final String preferentialType) {
		Map<String, String> map = new HashMap<>();
		map.put("shopId", data.getShopInfo().getShopId());
		map.put("preferentialType", preferentialType);// 0优惠券
		ConnectNet.postForArray(Urls.GOODSDETAIL_PREFERENTIALLIST, map,
				YouhuiquanEntity.class,
				new ConnectInterface<YouhuiquanEntity>() {
					@Override
					public void onSuccess(NetEntity t, YouhuiquanEntity data) {

					}

					@Override
					public void onSuccess(NetListEntity t,
							List<YouhuiquanEntity> data) {
						// The list is kept only when the result string equals "success".
						if (t.getResult().equals("success")) {
							if (preferentialType.equals("0")) {
								couponData = data;
							} else {
								redPackgeData = data;
							}
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {

					}
				});
	}

	/**
	 * Dims the activity window to 0.5 alpha while the popup is shown, then restores it in the
	 * dismiss listener. The popup fills the width and is shown at the bottom.
	 */
	public void initpopo() {
		popWin = new PopupWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setFocusable(true);
		popWin.setAnimationStyle(R.style.PopupWindowAnimation);
		popWin.setContentView(popView);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
		popWin.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity whether the popup closed through the close button or
				// another dismissal.
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Returns null until setAdPlay has run.
	 */
	public String getFirstImage() {
		return firstImage;
	}

	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}

	/**
	 * Splits mainImgs on commas and makes one Banner per URL. For example, "a.jpg,b.jpg" gives two
	 * banners and a firstImage of "a.jpg". The resulting Advertisements view is added to ad_ll.
	 */
	private void setAdPlay() {
		List<Banner> banners = new ArrayList<>();
		String[] imageUrl = data.getMainImgs().split(",");
		setFirstImage(imageUrl[0]);
		for (int i = 0; i < imageUrl.length; i++) {
			banners.add(new Banner(imageUrl[i]));
		}
		ad_ll.addView(new Advertisements(getActivity(), true, LayoutInflater
				.from(getActivity()), 2000, "shangpin").initView(banners));
	}

}
