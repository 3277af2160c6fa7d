/*
 * Shows one flash-sale session, identified by the limitId and beginTime arguments, as a banner
 * carousel with a countdown above a paged goods list inside a pull-to-refresh scroll view.
 * onActivityCreated reads the arguments and wires the views and adapter. It then posts one request
 * for the banner and session state and another for the first page of goods. Pulling down reloads
 * from page 1 and pulling up requests the next page. currentPage and refreshState are the state
 * shared between those listeners and the goods callback. Tapping a goods row opens its detail
 * screen with the row's goodsId.
 */
package com.dordanor.newstores2.module.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.adapter.ItemRushUnderwayAdapter;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.MyBaseAdapter;
import com.dordanor.newstores2.entity.BannerBean;
import com.dordanor.newstores2.entity.RushBannerEntity;
import com.dordanor.newstores2.entity.RushGoodsEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.dordanor.newstores2.widget.TimerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class RushPurchaseFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    /**
     * The type argument of newInstance is stored under this key and sent to the server as limitId.
     */
    public static final String BUNDLE_TYPE = "limitId";
    public static final String BUNDLE_BEGINTIME = "beginTime";
    /**
     * These placeholders are only kept when the fragment has no arguments bundle at all.
     */
    private String limitId = "DefaultValue";
    private String beginTime = "DefaultValue";

    public static String ACTION_GOODS = "come.cloudsStore.startGoods";
    public static String ACTION_NOTIFICATION = "come.cloudsStore.notification";

    @Bind(R.id.mRollPagerView)
    RollPagerView mRollPagerView;
    @Bind(R.id.remai)
    TextView remai;
    @Bind(R.id.listlay)
    LinearLayout listlay;
    @Bind(R.id.list)
    MyListView list;
    @Bind(R.id.timerText)
    TextView timerText;
    @Bind(R.id.timerView)
    TimerView timerView;

    private RushBannerEntity rushBannerEntity;
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Tells the goods callback whether the page just loaded starts a fresh list (pull down) or
     * extends it (pull up).
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * The next page to request: it is reset to 1 on refresh and advanced only after a successful
     * response, so a failed load-more retries the same page.
     */
    private int currentPage = 1;
    private MyBaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rush_purchase_fragment, container, false);
        // Fills the @Bind fields from rootView, which must already be assigned.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If a bundle exists but lacks a key, getString yields null and that null is sent in
            // the requests.
            limitId = bundle.getString(BUNDLE_TYPE);
            beginTime = bundle.getString(BUNDLE_BEGINTIME);
        }
        // initEvent must run before initData, because it creates the adapter and pull-to-refresh
        // view that the goods callback uses.
        initEvent();
        initBanner();
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    public static RushPurchaseFragment newInstance(String type, String beginTime) {

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TYPE, type);
        bundle.putString(BUNDLE_BEGINTIME, beginTime);

        RushPurchaseFragment fragment = new RushPurchaseFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initBanner() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("limitId", limitId);
        map.put("beginTime", beginTime);
        XUtil.Post(Urls.RUSH_BANNER, map, new MyCallBack<NetEntity<RushBannerEntity>>() {
            @Override
            public void onSuccess(NetEntity<RushBannerEntity> result) {
                super.onSuccess(result);
                // Only a "success" result updates anything; other results leave the banner and
                // timer untouched.
                if (result.getResult().equals("success")) {
                    rushBannerEntity = result.getInfo();
                    // ButterKnife.unbind nulls this field in onDestroyView, so a response arriving
                    // after the view is gone is ignored.
                    if (mRollPagerView != null) {
                        mRollPagerView.setAdapter(new BannerAdapter(getActivity(), result.getInfo().getBannerList()));
                        // limitState arrives as a string and is parsed here. State 1 only sets a
                        // label. State 2, and states 3 and 4 together, each set their own label
                        // and start the countdown from the integer limitTime. Any other value
                        // changes neither the label nor the timer.
                        switch (Integer.valueOf(result.getInfo().getLimitState())) {
                            case 1:
                                timerText.setText("本场次还有宝贝");
                                break;
                            case 2:
                                timerText.setText("距离本场结束:");
                                timerView.startTiming(Integer.valueOf(result.getInfo().getLimitTime()), 0);
                                break;
                            case 3:
                            case 4:
                                timerText.setText("距离本场开始:");
                                timerView.startTiming(Integer.valueOf(result.getInfo().getLimitTime()), 0);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", "" + currentPage);
        map.put("limitId", limitId);
        map.put("beginTime", beginTime);
        XUtil.Post(Urls.RUSH_GOODS, map, new MyCallBack<NetEntity<List<RushGoodsEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<RushGoodsEntity>> result) {
                super.onSuccess(result);
                // The view is looked up in initEvent, so this check skips the work if the request
                // completes before that lookup.
                if (pullToRefreshScrollView != null) {
                    if (result.getResult().equals("success")) {
                        // The boolean passed to addendData tells the adapter which mode this page
                        // belongs to: true after a pull-down or the first load, false after a
                        // pull-up.
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // Example: the first load sends page 1 and leaves currentPage at 2. A
                        // pull-up then sends page 2 and leaves 3. A pull-down resets it to 1.
                        currentPage++;
                    }
                    // Called whether or not the result was success, so the pull indicator always
                    // stops.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (pullToRefreshScrollView != null) {
                    // Also stops the indicator on a failed request, so the list does not stay
                    // stuck in its refreshing state.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    private void initEvent() {
        mRollPagerView.setFocusable(true);
        mRollPagerView.setFocusableInTouchMode(true);
        // Requesting focus for the banner is meant to keep the scroll view from jumping to the
        // list when it loads.
        mRollPagerView.requestFocus();
        // The banner height is a fixed fraction of the screen width; on a 1080-pixel-wide screen
        // it is (int)(1080 × 0.315) = 340 px.
        mRollPagerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (JUtils.getScreenWidth() * 0.315)));


        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        // BOTH enables both gestures: pull-down calls onPullDownToRefresh and pull-up calls
        // onPullUpToRefresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);

        // The field keeps the adapter so the goods callback and onItemClick can reach its data.
        list.setAdapter(adapter = new ItemRushUnderwayAdapter(getActivity()));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is left unchanged, because it already points at the page after the last one
        // loaded.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    class BannerAdapter extends StaticPagerAdapter {
        private Context ctx;
        private List<BannerBean> list;

        public BannerAdapter(Context ctx, List<BannerBean> list) {
            this.ctx = ctx;
            this.list = list;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new ImageView is created for every page request. It fills the pager and is
            // stretched with FIT_XY. Its image is loaded from the base Urls.url joined to the
            // banner's relative imgUrl.
            ImageView view = new ImageView(ctx);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(Urls.url + list.get(position).getImgUrl(), view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return view;
        }

        @Override
        public int getCount() {
            // The page count follows the banner list handed over by the banner response.
            return list.size();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
        // The tapped position indexes straight into the adapter's data list. That entry's goodsId
        // is passed to the detail activity under the "goodsId" extra.
        intent.putExtra("goodsId", ((RushGoodsEntity) adapter.getAdapterData().get(position)).getGoodsId());
        startActivity(intent);
    }
}
