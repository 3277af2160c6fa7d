/*
 * Shows a pull-to-refresh, paged list of fans for the logged-in user, filtered by the level passed
 * in the "state" extra. Setup builds the adapter over a shared list. initData then posts userId,
 * fansLevel and page to the fans endpoint, parses a successful response's info array with Gson and
 * appends it to that list. Refresh resets to page 1 and clears the list before fetching. Load-more
 * advances the page, and the callbacks step it back on failure or an empty page.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.FansLevelAdapter;
import cn.dordanor.manystores.utils.Consts;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.bean.FansLevelBean;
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
 * 粉丝级别列表
 * 
 *
 */
@InjectLayer(R.layout.activity_fans)
public class FansLevelActivity extends Activity implements XListView.IXListViewListener {
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onClick"))
	private ImageView iv_back;
	@InjectView
	private TextView tv_title;
	@InjectView
	private XListView lv;
	/**
	 * Level filter sent as fansLevel; it stays empty when the intent has no non-empty "state"
	 * extra, and only "1" to "3" change the title.
	 */
	private String state="";
	private Context c = this;
	private int page=1;
	/**
	 * Backing list shared with the adapter: success callbacks append to it and onRefresh clears
	 * it, so each change is followed by notifyDataSetChanged.
	 */
	private List<FansLevelBean> list = new ArrayList<FansLevelBean>();
	private FansLevelAdapter adapter;

	@InjectInit
	private void onCreate() {
		// initView must run first because it creates the adapter that the response callback
		// notifies.
		initView();
		initData();
	}

	private void initData() {
		
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		params.addBodyParameter("fansLevel", state);
		params.addBodyParameter("page", page+"");
		api.sendUrl(c, Consts.FANS, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			
			@Override
			public void OnSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					if(jsonObject.optString("result").equals("success")){
						String info = jsonObject.optString("info");
						Gson gson = new Gson();
						List<FansLevelBean>lists= gson.fromJson(info, new TypeToken<List<FansLevelBean>>(){}.getType());
						// An empty page adds nothing and steps the page back, e.g. page 4
						// returning [] leaves page at 3, so the next load-more asks for 4 again;
						// page 1 is never lowered.
						if(lists!=null && lists.size()>0)
						list.addAll(lists);
						else if (page > 1) page--;
						adapter.notifyDataSetChanged();
					}else{
						if (page > 1) page--;
						Utils.toast(c, jsonObject.optString("message"));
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
		lv.stopLoadMore();
		lv.stopRefresh();
		lv.setRefreshTime(Utils.getCurrentHour());
	}

	private void initView() {
		Intent intent = getIntent();
		if(!TextUtils.isEmpty(intent.getStringExtra("state"))){
			state = intent.getStringExtra("state");
		}
		switch (state) {
		case "1":
			tv_title.setText("一级消费商");
			break;
		case "2":
			tv_title.setText("二级消费商");
			break;
		case "3":
			tv_title.setText("三级消费商");
			break;

		default:
			break;
		}
		adapter = new FansLevelAdapter(c, list);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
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
		page=1;
		// Clearing and notifying before the request removes the old rows at once; the response
		// then fills page 1 from scratch.
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		// Page numbers start at 1. This advances before the request and is rolled back if the
		// request fails or the page is empty.
		page++;
		initData();
	}

}
