/*
 * Shows this user's AwardBean records one page at a time in an XListView, with pull-to-refresh and
 * pull-to-load-more. onCreate attaches the adapter over the shared list, registers this activity
 * as the listener and loads page 1. onRefresh resets page and clears the list before loading,
 * while onLoadMore advances page first. initData posts userid and page, and its success callback
 * appends the parsed "info" array to list, which the adapter reads directly.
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
import com.dordanor.fenxiao.adapter.TiXianAdapter;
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

@InjectLayer(R.layout.activity_fen_tixian)
public class TiXianActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Activity context kept in a field so the anonymous request callbacks can use it for the
     * request and for toasts.
     */
    private Context c = this;
    @InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
    private LinearLayout iv_back;
    @InjectView
    private TextView tv_title;
    @InjectView
    private XListView lv;
    private TiXianAdapter adapter;
    /**
     * Shared with the adapter by reference: pages are appended here and it is cleared only on
     * refresh, so each change must be followed by notifyDataSetChanged.
     */
    private List<AwardBean> list = new ArrayList<AwardBean>();
    /**
     * One-based page number sent with each request; 1 at start and after refresh.
     */
    private int page = 1;

    @InjectInit
    protected void onCreate() {
        tv_title.setText("提现记录");
        adapter = new TiXianAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setAdapter(adapter);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);
        initData();
    }

    private void initData() {
        HttpUtilsApi api = new HttpUtilsApi();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", ConstantValues.UserId);
        params.addBodyParameter("page", page + "");
        api.sendUrl(c, Consts.TIXIAN_LIST, "post", params, true,
                new HttpUtilsApi.URLSuccessListenter() {

                    @Override
                    public void OnSuccess(String content) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            // Any other result value is treated as a server error and the server's
                            // message is shown.
                            if (jsonObject.optString("result").equals("success")) {
                                String optString = jsonObject.optString("info");
                                Gson gson = new Gson();
                                List<AwardBean> lists = gson.fromJson(optString, new TypeToken<List<AwardBean>>() {
                                }.getType());
                                // An empty page on load-more steps page back to the last page with
                                // data, so the next pull asks for the same page again.
                                if (lists != null && lists.size() > 0) {
                                    list.addAll(lists);
                                } else {
                                    if (page > 1) page--;
                                    Utils.toast(c, "暂无数据");
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Example: a rejected load-more for page 3 brings page back to 2;
                                // page never drops below 1.
                                if (page > 1) page--;
                                Utils.toast(c,
                                        jsonObject.optString("message"));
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
        // These run once sendUrl returns rather than inside the callbacks, and end whichever pull
        // indicator started this load.
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(Utils.getCurrentHour());
    }

    /**
     * Bound to iv_back through the InjectView binder on that field rather than a
     * setOnClickListener call; the back row closes the screen.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Page and rows are reset before the request so page 1 is not appended after stale rows.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        initData();

    }

    @Override
    public void onLoadMore() {
        // Raised before the request, and rolled back if the request fails or the page is empty.
        page++;
        initData();
    }
}
