/*
 * Shows a paged list of balance records of one recordType for the logged-in user, with
 * pull-to-refresh and load-more. Setup binds the adapter to the shared list, takes recordType and
 * the title from the intent, and loads page 1. onRefresh clears the list and restarts at page 1,
 * and onLoadMore moves on to the next page. Each response's items are appended to the same list,
 * and page is stepped back when a page comes back empty or fails, so the next load-more asks for
 * it again.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YuEAdapter;
import cn.dordanor.manystores.entity.YueBean;
import cn.dordanor.manystores.utils.Consts;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.newstores2.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额明细
 */
@InjectLayer(R.layout.activity_yue_detail)
public class YuEBianGengDetailActivity extends Activity implements XListView.IXListViewListener {

	@InjectView
	private XListView lv;
	@InjectView
	private TextView title;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private ImageView back;
	/**
	 * 1-based number of the page last requested; the response callbacks may step it back.
	 */
	private int page = 1;
	private YuEAdapter adapter;
	private Context c = this;
	private String recordType = "1";
	/**
	 * Shared with the adapter, so results are added in place and only notifyDataSetChanged is
	 * needed.
	 */
	private List<YueBean> list = new ArrayList<>();
	@InjectInit
	private void onCrate() {
		adapter = new YuEAdapter(c, list);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		Intent intent = getIntent();
		// Without a recordType extra, the default "1" and a fixed title are kept; with one, the
		// "name" extra becomes the title.
		if (!TextUtils.isEmpty(intent.getStringExtra("recordType"))) {
			recordType = intent.getStringExtra("recordType");
			title.setText(intent.getStringExtra("name"));
		} else {
			title.setText("余额变更明细");
		}
		initData();
	}

	private void initData() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",ToolApplication.getLoginUserId());
		params.addBodyParameter("recordType",recordType);
		params.addBodyParameter("page",page+"");
		api.sendUrl(c, Consts.YUE_LIST, "post", params, true,
				new HttpUtilsApi.URLSuccessListenter() {
					@Override
					public void OnSuccess(String content) {
						try {
							JSONObject object = new JSONObject(content);
							if(object.optString("result").equals("success")){
								String json = object.optString("info");
								Gson gson = new Gson();
								List<YueBean> lists = gson.fromJson(json, new TypeToken<List<YueBean>>() {}.getType());
								// Example: load-more from page 2 sets page to 3; if page 3 comes
								// back empty it steps back to 2, so the next load-more requests 3
								// again.
								if(lists != null && lists.size() > 0){
									list.addAll(lists);
								} else if (page > 1) {
									page--;
								}
								adapter.notifyDataSetChanged();
							}else{
								if (page > 1) page--;
								Utils.toast(c, object.optString("message"));
							}
						} catch (JSONException | JsonSyntaxException e) {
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

	@SuppressWarnings("unused")
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying first empties the screen before the page-1 request replies.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		page++;
		initData();
	}

}
