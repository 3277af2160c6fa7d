/*
 * Shows the logged-in user's consultation list page by page, fetched from the server and extended
 * as the user pulls up from the bottom. onCreate binds views, sets up the toolbar, wires the pull
 * listener and adapter, then requests the first page. Every request goes through initData, whose
 * callback replaces or appends rows according to refreshState and then advances currentPage. The
 * pull handlers only set those two fields before calling initData, so they are the shared state
 * steering each response. Tapping a row opens the goods detail screen for that row's goodsId.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ActivityMyAskQuestionAdapter;
import com.dordanor.newstores2.entity.MyAskQuestionEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

public class MyAskQuestionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
    @Bind(R.id.mLeft)
    TextView mLeft;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.mRight)
    TextView mRight;
    @Bind(R.id.mRightImg)
    ImageView mRightImg;
    @Bind(R.id.mLeftImg)
    ImageView mLeftImg;
    @Bind(R.id.parent_lay)
    RelativeLayout parentLay;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read when a response arrives, to decide whether rows replace or extend the adapter data;
     * each pull handler sets it before requesting.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;    // 默认状态为刷新
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @Bind(R.id.myListView)
    MyListView myListView;
    /**
     * Page sent with the next request; it grows only after a successful response, so a failed load
     * asks for the same page again.
     */
    private int currentPage = 1; // 当前页数

    private ActivityMyAskQuestionAdapter<MyAskQuestionEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must follow setContentView, because the binder finds views in the inflated layout;
        // initToolbar and initEvent use the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        initData();
    }

    private void initEvent() {
        // With only PULL_FROM_END enabled, the gesture reaches onPullUpToRefresh; the first page
        // comes from the initData call in onCreate.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);

        // The adapter is created here, before initData runs, so the response callback always has
        // an adapter to fill.
        myListView.setAdapter(adapter = new ActivityMyAskQuestionAdapter<>(this));
        myListView.setOnItemClickListener(this);
    }

    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("我的咨询");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are sent as strings built by concatenation; with currentPage 1 the server
        // receives page "1".
        params.put("page", "" + currentPage);
        params.put("userId", "" + ToolApplication.getLoginUserId());     // 用户id
        XUtil.Post(Urls.MYCONSULTLIST, params, new MyCallBack<NetEntity<List<MyAskQuestionEntity>>>() {

            @Override
            public void onSuccess(NetEntity<List<MyAskQuestionEntity>> result) {
                super.onSuccess(result);
                // The response can arrive after the view field has gone null, so nothing is
                // touched in that case.
                if (mPullToRefreshScrollView != null) {
                    // Only a "success" result changes the list; any other result still reaches
                    // onRefreshComplete below.
                    if (result.getResult().equals("success")) {
                        // 数据加载成功
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            // 刷新导入数据
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            // 加载更多
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // For example, after page 1 loads, currentPage becomes 2, so the next
                        // pull-up requests page 2.
                        currentPage++;
                    }
                    // Runs for success and non-success results alike, so the pull indicator is
                    // always released once a response is handled.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView != null) {
                    // On a network error, the page counter stays unchanged and only the indicator
                    // is released, so the next pull retries the same page.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resetting to page 1 together with STATE_REFRESH makes the response replace the current
        // rows instead of appending them.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Keeps currentPage, which already points one past the last page loaded, so the response
        // is appended.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShangpinDetailActivity2.class);
        // position is used directly as an index into the adapter's data list.
        intent.putExtra("goodsId", adapter.getAdapterData().get(position).getGoodsId());
        startActivity(intent);
    }
}
