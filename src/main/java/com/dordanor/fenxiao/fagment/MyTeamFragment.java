/*
 * Shows the distributor's team in a pull-to-refresh list. onViewCreated binds the adapter to the
 * shared list, then initData posts the user id and current page to the team endpoint and appends
 * the parsed members. Refresh resets page to 1 and empties the list before asking again. Load-more
 * raises page first, and any empty, failed or non-"success" answer steps page back, never below 1,
 * so the next load-more asks for the same page again.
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

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.adapter.MyTeamAdapter;
import com.dordanor.fenxiao.bean.TeamBean;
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
 * 我的团队界面: the distributor's team members, page by page.
 */
public class MyTeamFragment extends Fragment implements IXListViewListener {

	@InjectView
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title;
	@InjectView
	private XListView lv;
	private MyTeamAdapter adapter;
	/**
	 * 1-based page number sent with each request; onLoadMore raises it before the request, and the
	 * answer handlers lower it when that page brings nothing.
	 */
	private int page = 1;
	/**
	 * The one list the adapter was built on; rows are only added or cleared in place, so the
	 * adapter sees every change after notifyDataSetChanged.
	 */
	private List<TeamBean> list = new ArrayList<TeamBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_team, container, false);
		// Fills the @InjectView fields from this view; initView and initData read them, which
		// works because onViewCreated runs after onCreateView returns.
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
		// Example: after two load-mores from a fresh start this sends "3".
		p.addBodyParameter("page", page + "");
		utils.sendUrl(getActivity(), Consts.TEAM_LIST, "post", p, true, new URLSuccessListenter() {

			@Override
			public void OnSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("result").equals("success")) {
						String optString = jsonObject.optString("info");
						Gson gson = new Gson();
						// The "info" field holds a JSON array string, parsed here into TeamBean
						// objects; a missing field gives an empty string and so a null list.
						List<TeamBean> teamList = gson.fromJson(optString, new TypeToken<List<TeamBean>>() {
						}.getType());
						if (teamList != null && teamList.size() > 0) {
							list.addAll(teamList);
						} else {
							// Example: page 2 comes back empty, page returns to 1, and the next
							// load-more asks for 2 again; page 1 stays at 1.
							if (page > 1) page--;
							Utils.toast(getActivity(), "暂无数据");
						}
						adapter.notifyDataSetChanged();
					} else {
						if (page > 1) page--;
						Utils.toast(getActivity(), jsonObject.optString("message"));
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
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void initView() {
		adapter = new MyTeamAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("我的团队");

		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Starting over from the first page; the old rows are dropped so the answer replaces
		// rather than extends them.
		page = 1;
		list.clear();
		// Tell the list at once, so it never holds rows the adapter no longer has
		adapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so initData sends the next page; the answer handlers undo it
		// if nothing came back.
		page++;
		initData();
	}
}
