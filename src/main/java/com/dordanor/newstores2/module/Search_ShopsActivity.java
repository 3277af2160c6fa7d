/*
 * Shows the shops that match a search text, split into three status tabs and loaded page by page
 * with pull-to-refresh. onCreate reads the text from the starting intent, binds the views, wires
 * the listeners and requests the first page. Every request goes through initData, which posts the
 * page, status and search text. The fields currentPage, status and refreshState decide what is
 * requested: pull-down and a tab change reset them, while pull-up keeps them. Tapping a shop opens
 * its detail screen, and tapping the search box returns to the search screen.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemSearchShopsAdapter;
import com.dordanor.newstores2.entity.ShopsListEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.dordanor.newstores2.widget.DrawableCenterButton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

/**
 * 门店搜索
 */
public class Search_ShopsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.top)
    LinearLayout top;
    @Bind(R.id.radioButton1)
    DrawableCenterButton radioButton1;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    DrawableCenterButton radioButton3;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.myGridView)
    MyGridView myGridView;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    private int currentPage = 1;
    private String searchStr;//搜索的文字
    private String status="0";
    private ItemSearchShopsAdapter<ShopsListEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shops);
        // If the extra is absent, searchStr stays null and initData sends it as the text "null".
        searchStr=getIntent().getStringExtra("searchContent");
        // Binding must happen before initEvent, which uses the bound fields right away.
        ButterKnife.bind(this);
        initEvent();
        initData();
    }

    @OnClick({R.id.editText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editText://搜索
                Intent intent=new Intent();
                intent.setClass(Search_ShopsActivity.this,SearchActivity.class);
                startActivity(intent);
                // Because this screen finishes, going back from the search screen does not return
                // to these results.
                this.finish();
                break;
        }
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search_ShopsActivity.this.finish();
            }
        });
        // BOTH enables pulling in both directions, which onPullDownToRefresh and onPullUpToRefresh
        // handle.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);

        // The adapter is created here, before initData runs, because the request callback and
        // onItemClick both read it.
        myGridView.setAdapter(adapter=new ItemSearchShopsAdapter<ShopsListEntity>(this));
        myGridView.setOnItemClickListener(this);
        // The default tab is checked before the listener is registered, so only onCreate's
        // initData requests page 1 with status "0".
        radioButton1.setChecked(true);//默认选中第一项
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 门店点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,DianPuActivity.class);
        intent.putExtra("shopId",adapter.getItem(position).getShopId());//参数：id
        startActivity(intent);
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("status", "" + status);//页面刷新根据状态来
        map.put("searchStr",""+searchStr);
        // The request's page, status and state are captured so the reply is checked against what
        // was asked. For example, during a load-more for page 3 with status "0", choosing the
        // second tab sets status to "1" and currentPage to 1, so the late page-3 reply fails both
        // checks below and is dropped.
        final int requestPage = currentPage;
        final String requestStatus = status;
        final int requestState = refreshState;

        XUtil.Post(Urls.STORELIST, map, new MyCallBack<NetEntity<List<ShopsListEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<ShopsListEntity>> result) {
                super.onSuccess(result);
                // If this field has been set to null, as unbind does, the reply is ignored
                // entirely.
                if (pullToRefreshScrollView != null) {

                    // A reply for a page or tab that is no longer current is not applied.
                    if (result.getResult().equals("success") && requestPage == currentPage && requestStatus.equals(status)) {
                        // A refresh passes true and a load-more passes false, which tells the
                        // adapter whether this is a first page or an added one.
                        if (requestState == Constants.RefreshState.STATE_REFRESH) {
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // The page advances only on an accepted reply, so after a failed or
                        // discarded load-more the next pull-up asks for the same page again. After
                        // page 1 loads, currentPage is 2.
                        currentPage++;
                    }
                    // This runs whether or not the data was used, so the refresh indicator stops
                    // even for a failed or stale reply.
                    pullToRefreshScrollView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An error only stops the indicator; the page and the data stay unchanged for a
                // retry.
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is left as it is, because after each accepted reply it already names the
        // next page.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page and state are reset before the switch, so an unmatched id still resets them but
        // sends no request and keeps the old status.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        switch (checkedId) {
            case R.id.radioButton1://状态 0
                status = "0";
                initData();
                break;
            case R.id.radioButton2://状态 1
                status = "1";
                initData();
                break;
            case R.id.radioButton3://状态 2
                status = "2";
                initData();
                break;
        }
    }
}
