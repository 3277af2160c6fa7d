/*
 * Shows the user's promotion records as a paged XListView with pull-to-refresh and load-more. page
 * is the shared state: refresh resets it to 1 and clears list, and load-more increments it.
 * initData posts the user id and current page, then appends the parsed AwardBean items to list,
 * which the adapter displays. When a reply is empty, unsuccessful or fails, page steps back by
 * one, but not below 1, so the next load-more asks for the same page again.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.JinJiAdapter;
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

/**
 * <p>Description: 晋级记录  </p>
 */
@InjectLayer(R.layout.activity_jinji)
public class JinJiActivity extends Activity implements XListView.IXListViewListener{
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private XListView lv;
	private Context c=this;
	private JinJiAdapter adapter;
	/**
	 * Backing list owned here and shared with the adapter; every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<AwardBean> list=new ArrayList<AwardBean>();
	private int page=1;
    /**
     * Runs after view injection; the adapter and listener must be set before the first initData so
     * results have somewhere to go.
     */
    @InjectInit
	protected void onCreate() {
		tv_title.setText(" 晋级记录");
		adapter=new JinJiAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		initData();
	}
    private void initData() {
    	HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		params.addBodyParameter("page", page+"");
		httpUtilsApi.sendUrl(c, Consts.JIN_JI_LIST, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(String result) {
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("result").equals("success")) {
						String optString = jsonObject.optString("info");
						Gson gson = new Gson();
						// info is read as a string and parsed by Gson into a list of AwardBean; a
						// null or empty list takes the no-data branch.
						List<AwardBean> gsonList = gson.fromJson(optString,
								new TypeToken<List<AwardBean>>() {
								}.getType());
						if(gsonList!=null && gsonList.size()>0){
							list.addAll(gsonList);
						}else{
							// Example: load-more moves page from 2 to 3, the reply is empty, and
							// page returns to 2 so the next pull requests page 3 again.
							if (page > 1) page--;
							Utils.toast(c, "暂无数据");
						}
						adapter.notifyDataSetChanged();
					} else {
						if (page > 1) page--;
						Utils.toast(c,jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.toast(c, "网络请求出错!");
				}
			}

			@Override
			public void OnFail(String error) {
				if (page > 1) page--;
				Utils.toast(c, "网络请求出错!");
			}
		});
		// Runs on every initData call, so both pull indicators are reset and the refresh time
		// label is updated each time a request is issued.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// Refresh restarts from the first page and empties the list before requesting, so the
		// results replace the old rows instead of being appended to them.
		page=1;
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
	}
	@Override
	public void onLoadMore() {
		// Load-more advances the page first; initData then appends the new page's items to the
		// existing list.
		page++;
		initData();
	}
}
