/*
 * Shows a user's award records in four tabs, each a pull-to-refresh XListView inside a ViewPager,
 * with all four lists bound to one AwardAdapter over one shared list. Choosing a tab recolors the
 * tab strip, and the page listener then clears the list and requests page 1 of the matching type,
 * "0" to "3". Pull-to-refresh does the same for the current type, and load-more requests the next
 * page. Each response appends its rows to the shared list. The page number, the type string and a
 * version counter are shared state, and the version lets the code drop replies that arrive after
 * the list was cleared again.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.AwardAdapter;
import com.dordanor.fenxiao.bean.AwardBean;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.newstores2.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
@InjectLayer(R.layout.activity_award)
public class AwardActivity extends Activity implements XListView.IXListViewListener {

	/**
	 * The activity itself, used as the Context for requests, toasts and the adapter.
	 */
	private Context c = this;
	/**
	 * Injected views with binders send their clicks to the private onClick method, which is found
	 * by its name.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_title;


	@InjectView
	private ViewPager viewPager;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_01;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_02;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_03;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_04;

	@InjectView
	private View v_01;
	@InjectView
	private View v_02;
	@InjectView
	private View v_03;
	@InjectView
	private View v_04;
	private List<View> views;

	private int currIndex = 0;// 当前页卡编号

	private View view1;
	private View view2;
	private View view3;
	private View view4;

	/**
	 * Each list comes from its own inflation of the same page layout, so each one is a separate
	 * XListView found by R.id.lv.
	 */
	private XListView lv_01;
	private XListView lv_02;
	private XListView lv_03;
	private XListView lv_04;

	/**
	 * One adapter over list serves all four XListViews, so switching tabs means clearing and
	 * refilling this single list.
	 */
	private AwardAdapter adapter;
	private List<AwardBean> list = new ArrayList<AwardBean>();

	/**
	 * A 1-based page number sent with each request. It is reset to 1 on a tab change or refresh,
	 * raised by load-more, and lowered again when a load-more fails or comes back empty.
	 */
	private int page = 1;
	/**
	 * The current tab's status string, matching the pager position; initView sets it from the
	 * intent's "tag" extra.
	 */
	private String type = "0";

	/**
	 * The starting tab index read from the "tag" extra, 0 by default.
	 */
	private int tag = 0;

	/** Goes up whenever the list is cleared, so replies to earlier requests are skipped. */
	private int listVersion = 0;

	/**
	 * initView must run first, because it creates the lists and adapter that initData uses and
	 * sets type from the intent.
	 */
	@InjectInit
	protected void onCreate() {
		initView();
		initData(type);
	}

	/**
	 * Posts userid, type and page to the award list endpoint; the callback parses "info" as a JSON
	 * array of AwardBean and appends it. Right after sending, it stops the refresh and load-more
	 * indicators of all four lists and stamps the refresh time, whichever tab made the call.
	 */
	private void initData(String status) {
		HttpUtilsApi api = new HttpUtilsApi();
		final int version = listVersion;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		params.addBodyParameter("type", status);
		params.addBodyParameter("page", page + "");
		api.sendUrl(c, Consts.AWARD_LIST, "post", params, true,
				new HttpUtilsApi.URLSuccessListenter() {

					@Override
					public void OnSuccess(String object) {
						// For example, a request is sent at version 2, then the user swipes to
						// another tab and listVersion becomes 3. The late reply sees 2 != 3 and
						// returns without touching the new tab's rows.
						if (version != listVersion) {
							return;
						}
						try {
							JSONObject json = new JSONObject(object);
							// Any result other than "success" shows the server's message and
							// undoes a load-more page step, just as an empty page does.
							if (json.optString("result").equals("success")) {
								String string = json.optString("info");
								Gson gson = new Gson();
								List<AwardBean> list2 = gson
										.fromJson(
												string,
												new TypeToken<List<AwardBean>>() {
												}.getType());
								// An empty page adds nothing and only shows a toast. After a
								// load-more, page steps back so the next pull asks for it again.
								if (list2 != null && list2.size() > 0) {
									list.addAll(list2);
								} else {
									if (page > 1) page--;
									Utils.toast(c, "暂无数据");
								}
								// A refresh clears and notifies the list before the request, so
								// this notify shows the new rows.
								adapter.notifyDataSetChanged();
							} else {
								if (page > 1) page--;
								Utils.toast(c, json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.toast(c, "网络请求出错!");
						}
					}

					@Override
					public void OnFail(String error) {
						// page is lowered only while above 1, so it never drops below 1.
						if (page > 1) page--;
						Utils.toast(c, "网络请求出错!");
					}
				});
		lv_01.stopRefresh();
		lv_01.stopLoadMore();
		lv_01.setRefreshTime(Utils.getCurrentHour());

		lv_02.stopRefresh();
		lv_02.stopLoadMore();
		lv_02.setRefreshTime(Utils.getCurrentHour());
		
		lv_03.stopRefresh();
		lv_03.stopLoadMore();
		lv_03.setRefreshTime(Utils.getCurrentHour());
		
		lv_04.stopRefresh();
		lv_04.stopLoadMore();
		lv_04.setRefreshTime(Utils.getCurrentHour());
	}

	@SuppressLint("InflateParams")
	private void initView() {
		tv_title.setText("奖励记录");

		// 改变宽度
		List<View> viewList = new ArrayList<View>();
		viewList.add(v_01);
		viewList.add(v_02);
		viewList.add(v_03);
		viewList.add(v_04);
		// Each underline view and each tab label is set to a quarter of the screen width.
		for (int i = 0; i < viewList.size(); i++) {
			changeViewWH(viewList.get(i));
		}

		List<TextView> tvList = new ArrayList<TextView>();
		tvList.add(tv_01);
		tvList.add(tv_02);
		tvList.add(tv_03);
		tvList.add(tv_04);
		for (int i = 0; i < tvList.size(); i++) {
			changeViewWH(tvList.get(i));
		}

		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.viewpager_award, null);
		view2 = inflater.inflate(R.layout.viewpager_award, null);
		view3 = inflater.inflate(R.layout.viewpager_award, null);
		view4 = inflater.inflate(R.layout.viewpager_award, null);

		lv_01 = (XListView) view1.findViewById(R.id.lv);
		lv_02 = (XListView) view2.findViewById(R.id.lv);
		lv_03 = (XListView) view3.findViewById(R.id.lv);
		lv_04 = (XListView) view4.findViewById(R.id.lv);

		lv_01.setPullLoadEnable(true);
		lv_01.setPullRefreshEnable(true);
		lv_01.setXListViewListener(this);

		lv_02.setPullLoadEnable(true);
		lv_02.setPullRefreshEnable(true);
		lv_02.setXListViewListener(this);
		
		lv_03.setPullLoadEnable(true);
		lv_03.setPullRefreshEnable(true);
		lv_03.setXListViewListener(this);
		
		lv_04.setPullLoadEnable(true);
		lv_04.setPullRefreshEnable(true);
		lv_04.setXListViewListener(this);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		Intent intent = getIntent();
		if (intent != null) {
			tag = intent.getIntExtra("tag", 0);
			type = String.valueOf(tag);
		}
		// The page listener is attached only later, so jumping to the starting tab here starts no
		// extra load beyond the one in onCreate.
		viewPager.setCurrentItem(tag);
		cheageColor(tag);

		adapter = new AwardAdapter(c, list);
		lv_01.setAdapter(adapter);
		lv_02.setAdapter(adapter);
		lv_03.setAdapter(adapter);
		lv_04.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Highlights one tab: its underline is shown and its text turns to the accent color, while the
	 * other three are hidden and gray. A status outside 0 to 3 changes nothing.
	 */
	private void cheageColor(int status) {
		switch (status) {
		case 0:
			v_01.setVisibility(View.VISIBLE);
			v_02.setVisibility(View.INVISIBLE);
			v_03.setVisibility(View.INVISIBLE);
			v_04.setVisibility(View.INVISIBLE);
			tv_01.setTextColor(Color.parseColor("#FF5C49"));
			tv_02.setTextColor(Color.parseColor("#626262"));
			tv_03.setTextColor(Color.parseColor("#626262"));
			tv_04.setTextColor(Color.parseColor("#626262"));
			break;
		case 1:
			v_02.setVisibility(View.VISIBLE);
			v_01.setVisibility(View.INVISIBLE);
			v_03.setVisibility(View.INVISIBLE);
			v_04.setVisibility(View.INVISIBLE);
			tv_02.setTextColor(Color.parseColor("#FF5C49"));
			tv_01.setTextColor(Color.parseColor("#626262"));
			tv_03.setTextColor(Color.parseColor("#626262"));
			tv_04.setTextColor(Color.parseColor("#626262"));
			break;
		case 2:
			v_03.setVisibility(View.VISIBLE);
			v_02.setVisibility(View.INVISIBLE);
			v_01.setVisibility(View.INVISIBLE);
			v_04.setVisibility(View.INVISIBLE);
			tv_03.setTextColor(Color.parseColor("#FF5C49"));
			tv_01.setTextColor(Color.parseColor("#626262"));
			tv_02.setTextColor(Color.parseColor("#626262"));
			tv_04.setTextColor(Color.parseColor("#626262"));
			break;
		case 3:
			v_04.setVisibility(View.VISIBLE);
			v_02.setVisibility(View.INVISIBLE);
			v_03.setVisibility(View.INVISIBLE);
			v_01.setVisibility(View.INVISIBLE);
			tv_04.setTextColor(Color.parseColor("#FF5C49"));
			tv_03.setTextColor(Color.parseColor("#626262"));
			tv_01.setTextColor(Color.parseColor("#626262"));
			tv_02.setTextColor(Color.parseColor("#626262"));
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the height and sets the width to a quarter of the screen width in pixels; for example,
	 * a width of 1080 gives 270. v must already have layout params.
	 */
	private void changeViewWH(View v) {
		int width = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.width = width / 4;
		v.setLayoutParams(layoutParams);
	}

	/**
	 * A tab tap moves the pager and recolors at once; any reload comes from onPageSelected when
	 * the page changes. Back finishes the activity.
	 */
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_01:
			viewPager.setCurrentItem(0);
			cheageColor(0);
			break;
		case R.id.tv_02:
			viewPager.setCurrentItem(1);
			cheageColor(1);
			break;
		case R.id.tv_03:
			viewPager.setCurrentItem(2);
			cheageColor(2);
			break;
		case R.id.tv_04:
			viewPager.setCurrentItem(3);
			cheageColor(3);
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves a fixed list of prebuilt pages. Each view is added to the container on instantiate
	 * and removed on destroy, and the view itself is the page key.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object o) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Only page selection is handled; the scroll callbacks do nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The list is cleared and redrawn before the request, so the old tab's rows vanish
			// while the new page loads. The version bump discards any reply still pending.
			cheageColor(viewPager.getCurrentItem());
			// 切换页卡后从第一页重新加载
			page = 1;
			listVersion++;
			switch (viewPager.getCurrentItem()) {
			case 0:
				type = "0";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("0");
				break;
			case 1:
				type = "1";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("1");
				break;
			case 2:
				type = "2";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("2");
				break;
			case 3:
				type = "3";
				list.clear();
				adapter.notifyDataSetChanged();
				initData("3");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reloads the current type from page 1.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		// The cleared list is redrawn at once; the response fills it again.
		listVersion++;
		list.clear();
		adapter.notifyDataSetChanged();
		initData(type);
	}


	/**
	 * Asks for the next page of the current type. An empty page, an error or a failure sets page
	 * back, so the next pull asks for the same page again.
	 */
	@Override
	public void onLoadMore() {
		page += 1;
		initData(type);
	}

}
