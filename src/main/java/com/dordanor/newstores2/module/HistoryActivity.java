/*
 * Shows the signed-in user's browsing history as pages of named sections, each holding a goods
 * list, and lets the user clear it. onCreate binds the views, sets up the toolbar with a delete
 * icon and a list that loads more on pull-up, then fetches page one. initData posts the page and
 * the login user id. On a "success" reply it either hands the sections to the adapter as a fresh
 * set or appends them, merging a section split across two pages. The delete icon opens a confirm
 * dialog whose confirm button calls delete, which clears the history on the server and reloads
 * from page one on success.
 */
package com.dordanor.newstores2.module;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemHistoryAdapter;
import com.dordanor.newstores2.entity.HistoryEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    @Bind(R.id.mRightImg)
    ImageView mRightImg;
    @Bind(R.id.mLeft)
    TextView mLeft;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.mRight)
    TextView mRight;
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
    //当前刷新状态
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    //当前商品列表的页数记录 默认从第一页开始
    private int currentPage = 1;

    /**
     * Holds the sections on screen. The load-more merge reads and changes its data list directly.
     */
    private ItemHistoryAdapter<HistoryEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        initData();
    }

    private void initEvent() {
        // Only pulling up from the end of the list is enabled, and that gesture fetches the next
        // page.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView
                .setOnRefreshListener(this);
        adapter = new ItemHistoryAdapter<>(this);
        myListView.setAdapter(adapter);

    }


    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        //初始化返回
        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });
        mTitle.setText("历史足迹");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(HistoryActivity.this, R.color.black_333333));
        // The right-hand image becomes the delete icon, and clicking it runs onClick.
        mRightImg.setImageResource(R.mipmap.delete_gary);
        setSupportActionBar(toolbar);
    }

    @OnClick(R.id.mRightImg)
    public void onClick() {
        final AlertDialog dlg = new AlertDialog.Builder(HistoryActivity.this).create();
        View view = LayoutInflater.from(HistoryActivity.this).inflate(R.layout.dialog_shanchu,null);
        dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
        // The dialog is shown before its window content is replaced. That way the inflated view,
        // whose buttons get the listeners below, is the one displayed.
        dlg.show();
        dlg.getWindow().setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("确定清空历史足迹？");
        TextView queding = (TextView) view.findViewById(R.id.queding);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request, so it is gone while the clear runs.
                dlg.dismiss();
                delete();
            }
        });
    }

    /**
     * 清空历史足迹
     */
    private void delete() {
        HashMap<String, Object> map = new HashMap<>();
        // The server clears the history of the signed-in user returned by ToolApplication.
        map.put("userId", ToolApplication.getLoginUserId());
        XUtil.Post(Urls.CLEARFOOTPRINT, map, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                super.onSuccess(result);
                if (mPullToRefreshScrollView != null) {
                    // On success, paging starts over at page one as a refresh, so the list is
                    // reloaded from the server after clearing.
                    if ("success".equals(result.getResult())) {
                        refreshState = Constants.RefreshState.STATE_REFRESH;
                        currentPage = 1;
                        initData();
                    }
                    // The toast shows the server's message for any reply, success or not.
                    Toast.makeText(HistoryActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    // Stops the pull indicator even though delete was not started by a pull.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView != null) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 历史足迹列表数据获取
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("userId", ToolApplication.getLoginUserId());
        XUtil.Post(Urls.FOOTPRINT, map, new MyCallBack<NetEntity<List<HistoryEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<HistoryEntity>> result) {
                super.onSuccess(result);
                // unbind nulls this field, so a reply that arrives after that is dropped without
                // touching the views or the paging.
                if (mPullToRefreshScrollView != null) {
                    if (result.getResult().equals("success")) {
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            // true marks a refresh, as on the first load, after delete and on
                            // pull-down.
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            // 新一页的首个分组与已有末尾分组同名时合并到末尾分组
                            if (adapter.getCount()>0 && result.getInfo().size() > 0 && result.getInfo().get(0).getSectionName().equals(adapter.getAdapterData().get(adapter.getCount() - 1).getSectionName())) {
                                // For example, the list ends with section 'A' holding 3 goods and
                                // the new page is ['A' with 2 goods, 'B']. After this line, the
                                // existing 'A' holds 5 goods.
                                adapter.getAdapterData().get(adapter.getCount() - 1).getGoodsList().addAll(result.getInfo().get(0).getGoodsList());
                                // The page's 'A' is then removed, so only 'B' is appended as a new
                                // section and no two headers share one name.
                                result.getInfo().remove(0);
                            }
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // Advanced only on a success reply, so a failed page is requested again
                        // with the same number on the next pull-up.
                        currentPage++;
                    }
                    // Runs for any reply, so the pull indicator always stops.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView != null) {
                    // A network failure leaves currentPage and refreshState as they were.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Starts a fresh first page. initData reads both fields when it builds the request and
        // again when the reply arrives.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is kept, because after each successful load it already names the next page
        // to fetch.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
