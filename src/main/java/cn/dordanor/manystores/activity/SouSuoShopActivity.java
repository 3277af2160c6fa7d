/*
 * Lists shops matching a keyword in a pull-to-refresh XListView. The layout, views and back-button
 * click are bound by the annotation injector. The method marked @InjectInit then prepares the list
 * and search box and fetches page 1. initData posts the encoded keyword and current page, parses
 * the "info" array of the JSON reply into SeekShop rows and appends them to list, which the
 * adapter shows. Refresh and a new keyword clear list and reset page to 1, while load-more
 * increments page.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.SouSouShopAdapter;
import com.dordanor.fenxiao.bean.SeekShop;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.newstores2.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索店铺
 */
@InjectLayer(R.layout.activity_sousous_shop)
public class SouSuoShopActivity extends Activity implements XListView.IXListViewListener{

    private Context context = this;
    @InjectView
    private XListView lv;
    @InjectView
    private EditText sousuo;
    private SouSouShopAdapter adapter;
    /**
     * Page to request next; the reply handlers step it back on an empty or failed reply, but never
     * below 1.
     */
    private int page = 1;
    private List<SeekShop> list = new ArrayList<>();
    /**
     * The binder routes back-button clicks by name to the private onClick below.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private ImageView back;

    @InjectInit
    protected void onCreate() {
        initView();
        try {
        initData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Only appends to list. Callers that want fresh results clear list and reset page first, as
     * onRefresh and the search key do.
     */
    private void initData() throws UnsupportedEncodingException {
        String searchStr = URLEncoder.encode(sousuo.getText().toString().trim(), "UTF-8");
        HttpUtilsApi utils = new HttpUtilsApi();
        RequestParams p = new RequestParams();
        p.addBodyParameter("searchStr", searchStr);
        p.addBodyParameter("page", page + "");
        utils.sendUrl(context, Consts.SEEK_STORE_LIST, "post", p, true, new HttpUtilsApi.URLSuccessListenter() {
            @Override
            public void OnSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optString("result").equals("success")) {
                        String optString = jsonObject.optString("info");
                        Gson gson = new Gson();
                     // A TypeToken is needed so Gson builds a List of SeekShop rather than a list
                     // of generic maps.
                     List<SeekShop> lists = gson.fromJson(optString, new TypeToken<List<SeekShop>>() {
                        }.getType());
                        if (lists != null && lists.size() > 0) {
                            list.addAll(lists);
                        } else {
                            // An empty page undoes the load-more increment. Example: load-more
                            // moves page from 2 to 3, page 3 is empty, and page returns to 2 so
                            // the next load-more asks for 3 again.
                            if (page > 1) page--;
                            Utils.toast(context, "暂无数据");
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        if (page > 1) page--;
                        Utils.toast(context,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toast(context,"网络请求出错!");
                }
            }

            @Override
            public void OnFail(String error) {
                if (page > 1) page--;
                ToastUtil.show(context,R.string.http);
            }
        });
        // Resets the list's refresh and load-more indicators and stamps the refresh time after
        // each call.
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(Utils.getCurrentHour());
    }

    private void initView() {
        adapter = new SouSouShopAdapter(context, list);
        lv.setAdapter(adapter);
        lv.setPullRefreshEnable(true);
        lv.setPullLoadEnable(true);
        lv.setXListViewListener(this);
        // The keyword comes from the "shop" extra; setSelection puts the cursor after its last
        // character.
        String searchStr = getIntent().getStringExtra("shop");
        sousuo.setText(searchStr);
        sousuo.setSelection(searchStr.length());
        sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //得到InputMethodManager的实例
                    InputMethodManager imm = (InputMethodManager) sousuo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    try {
                        // A new keyword discards the old rows and starts from the first page.
                        page = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        initData();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-refresh discards the shown rows and reloads from page 1.
        page = 1;
        try {
            list.clear();
            adapter.notifyDataSetChanged();
            initData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page. The counter is rolled back if the request fails or
        // the page is empty.
        page++;
        try {
            initData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
