/*
 * Shows the question-and-answer list for one product, paged from a server, and lets the user ask a
 * new question. onCreate reads the goodsId extra, binds the views, sets up the toolbar and the
 * pull-to-refresh list, then loads page one. Each load posts the current page and goodsId. The
 * callback hands the returned list to the adapter, using refreshState to choose between refresh
 * and append, and advances currentPage only on a "success" result. Pulling down, pulling up and
 * returning from the ask screen all set currentPage and refreshState before they call initData.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemGoodsaskAdapter;
import com.dordanor.newstores2.entity.AskListEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

/**
 * 商品详情---商品问答
 */
public class GoodsAskActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ScrollView> {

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
    @Bind(R.id.listView)
    MyListView listView;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.bottomLay)
    LinearLayout bottomLay;
    /**
     * Created in initEvent before the first load, and the load callback relies on it being
     * non-null.
     */
    private ItemGoodsaskAdapter adapter;
    //当前刷新状态
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    //当前列表的页数记录 默认从第一页开始
    private int currentPage = 1;

    /**
     * Read once in onCreate, then sent with every list request and passed to the ask screen.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any load starts, because initData sends it.
        goodsId = getIntent().getStringExtra("goodsId");
        setContentView(R.layout.activity_goodsask);
        // Must run after setContentView so the ids resolve, and before initToolbar and initEvent,
        // which use the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        initData();
    }

    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        //初始化返回
        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsAskActivity.this.finish();
            }
        });
        mTitle.setText("商品咨询");
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(GoodsAskActivity.this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }

    private void initEvent() {
        // BOTH lets the user pull from the top to reload and from the bottom to get the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        adapter = new ItemGoodsaskAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 商品咨询列表数据获取
     */
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // The page number is sent as a string. For example, after two successful loads currentPage
        // is 3 and "3" is sent.
        map.put("page", "" + currentPage);
        map.put("goodsId", "" + goodsId);
        XUtil.Post(Urls.GOODSDETAIL_ASKLIST, map, new MyCallBack<NetEntity<List<AskListEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<AskListEntity>> result) {
                super.onSuccess(result);
                // unbind nulls this field, so this check skips any reply that arrives after the
                // views are cleared.
                if (pullToRefreshScrollView != null) {
                    if (result.getResult().equals("success")) {
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            // The flag is true for a refresh and false for load-more. How the
                            // adapter handles it decides whether the old rows are kept.
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // Advanced only here, so a failed or non-success page is requested again
                        // with the same number. For example, if page 2 fails, the next pull-up
                        // asks for page 2 again.
                        currentPage++;
                    }
                    // Runs whether or not the result was "success", so the pull indicator stops
                    // once any reply arrives.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (pullToRefreshScrollView != null) {
                    // Stops the indicator on a network failure too, and leaves the paging state
                    // unchanged.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        Intent intent = new Intent(this, AskQuestionActivity.class);
        intent.putExtra("goodsId", goodsId);
        // onActivityResult matches this same request code, 100.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page one whatever the resultCode is, so cancelling the ask screen also
        // refreshes the list.
        if (requestCode == 100) {
            currentPage = 1;
            refreshState = Constants.RefreshState.STATE_REFRESH;
            initData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Both fields are reset before initData, which reads them when building the request and
        // again when handling the reply.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is left as it is, because after the last successful load it already points
        // at the next unfetched page.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
