/*
 * Shows the logged-in user's comments as a paged list inside a pull-to-refresh scroll view, each
 * row opening that goods item's detail screen. On create it binds the views, sets up the toolbar,
 * attaches the adapter and listeners, then requests the first page. Each request posts the current
 * page number and user id, and on a "success" result it hands the returned list to the adapter and
 * advances the page. The two pull callbacks share currentPage and refreshState with that request:
 * a refresh resets to page 1, and a load-more keeps the next page.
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
import com.dordanor.newstores2.adapter.ItemMyCommentsAdapter;
import com.dordanor.newstores2.entity.MyCommentsEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

public class MyCommentsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
    /**
     * Starts in the refresh state, so the first page is passed to the adapter with the refresh
     * flag.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * Page the next request asks for; it rises by one only after a successful response.
     */
    private int currentPage = 1;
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
    @Bind(R.id.myListView)
    MyListView myListView;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Holds the loaded comments; item clicks look rows up by position in this adapter's data.
     */
    private ItemMyCommentsAdapter<MyCommentsEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must run before initToolbar and initEvent, which use the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        // Runs before initData so the adapter exists when the first response arrives.
        initEvent();
        initData();
    }

    private void initEvent() {
        // Only a pull from the end is enabled, which the library reports through
        // onPullUpToRefresh.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        myListView.setAdapter(adapter = new ItemMyCommentsAdapter<MyCommentsEntity>(this));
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
        mTitle.setText("我的评价");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }


    /**
     * Posts one page request; every result goes through the callback and nothing is returned here.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("userId", "" + ToolApplication.getLoginUserId());
        XUtil.Post(Urls.MYCOMMENTLIST, map, new MyCallBack<NetEntity<List<MyCommentsEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<MyCommentsEntity>> result) {
                super.onSuccess(result);
                // The response can arrive after unbind has cleared the fields, so it is ignored
                // when the view is null.
                if (mPullToRefreshScrollView != null) {
                    if (result.getResult().equals("success")) {
                        // The second argument is true only for the refresh state and false for a
                        // load-more.
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // Example: page 1 succeeds and currentPage becomes 2, so the next pull up
                        // asks for page 2. A failed or non-"success" reply leaves it unchanged and
                        // the same page is asked for again.
                        currentPage++;
                    }
                    // Called for any reply, including a non-"success" one, so the pull indicator
                    // stops.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView != null) {
                    // Stops the pull indicator on a failed request as well; the page number is not
                    // changed.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets to the first page before asking again, in the refresh state.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShangpinDetailActivity2.class);
        // The position is used directly as an index into the adapter's data, and that entry's
        // goods id is sent as the "goodsId" extra.
        intent.putExtra("goodsId", ((MyCommentsEntity) adapter.getAdapterData().get(position)).getGoodsId());
        startActivity(intent);
    }
}
