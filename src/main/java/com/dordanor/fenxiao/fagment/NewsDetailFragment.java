/*
 * Shows news items in an XListView with pull-to-refresh and load-more. page holds the last
 * requested page. Each request posts the user id and that page, parses the "info" array with Gson
 * into NewsBean objects and appends them to list, which the adapter shares. Refresh resets to page
 * 1 and clears list. Load-more increments page first and rolls it back when the request fails,
 * returns no items or reports an error, so the next load-more asks for the same page again.
 */
package com.dordanor.fenxiao.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.adapter.NewsDetailAdapter;
import com.dordanor.fenxiao.bean.NewsBean;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.HttpUtilsApi.URLSuccessListenter;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.fenxiao.xlistview.XListView.IXListViewListener;
import com.dordanor.newstores2.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻公告界面
 * 
 */
public class NewsDetailFragment extends Fragment implements
		IXListViewListener {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title;

	@InjectView
	private XListView lv;
	private NewsDetailAdapter adapter;
	/**
	 * 1-based. It is never lowered below 1 by the rollbacks.
	 */
	private int page = 1;
	/**
	 * The adapter holds this same instance, so it must be changed in place (addAll, clear) rather
	 * than replaced.
	 */
	private List<NewsBean> list = new ArrayList<NewsBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_detail, container,
				false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		HttpUtilsApi utils = new HttpUtilsApi();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userid", ConstantValues.UserId);
		// Sent as a decimal string, e.g. "2" after one load-more.
		p.addBodyParameter("page", page + "");
		utils.sendUrl(getActivity(), Consts.NEWS_LIST, "post", p, true,
				new URLSuccessListenter() {

					@Override
					public void OnSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optString("result").equals("success")) {
								String optString = jsonObject.optString("info");
								Gson gson = new Gson();
								// The anonymous TypeToken subclass keeps the generic type
								// List<NewsBean> so Gson can build typed elements.
								List<NewsBean> newsLists = gson.fromJson(optString, new TypeToken<List<NewsBean>>(){}.getType());
								if(newsLists != null && newsLists.size() > 0){
									list.addAll(newsLists);
								}else{
									// E.g. load-more moved page from 2 to 3 and page 3 came back
									// empty, so page returns to 2.
									if (page > 1) page--;
									Utils.toast(getActivity(), "暂无数据");
								}
								adapter.notifyDataSetChanged();
							} else {
								if (page > 1) page--;
								Utils.toast(getActivity(),
										jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.toast(getActivity(), "网络请求出错!");
						}
					}

					@Override
					public void OnFail(String result) {
						if (page > 1) page--;
						ToastUtil.show(getActivity(), R.string.http);
					}
				});
		// Called right after the request is issued rather than in the callbacks, so the refresh
		// and load-more indicators stop without waiting for the reply.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void initView() {
		// Must run before initData, because OnSuccess calls adapter.notifyDataSetChanged.
		adapter = new NewsDetailAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("新闻公告");

		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Reset before the request so page 1 is fetched. Clearing and notifying first empties the
		// list on screen while the new data loads.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so it carries the next page number; initData's callbacks
		// undo it on failure.
		page++;
		initData();
	}
}
