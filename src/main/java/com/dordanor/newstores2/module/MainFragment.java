/*
 * Fills the home page from four separate POST requests whose replies can arrive in any order:
 * banners, home sections, the rush session and one page of guess-you-like goods. onCreateView
 * binds the views in initView and then calls loadAll. A pull-down calls loadAll again, and a
 * pull-up fetches only the next goods page. currentPage and refreshState are shared between
 * initGuss and its reply. Each reply checks rootView first, so a reply that lands after
 * onDestroyView touches no views.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemMainGussYourLikeDetailAdapter;
import com.dordanor.newstores2.adapter.ItemMainTodayGridDetailAdapter;
import com.dordanor.newstores2.adapter.ItemMainViewpagerDetailAdapter;
import com.dordanor.newstores2.entity.BannerBean;
import com.dordanor.newstores2.entity.GussYourLikeEntity;
import com.dordanor.newstores2.entity.LimitGoodsBean;
import com.dordanor.newstores2.entity.MainBannerBean;
import com.dordanor.newstores2.entity.MainModel;
import com.dordanor.newstores2.entity.MainRushEntity;
import com.dordanor.newstores2.entity.MarketBean;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.dordanor.newstores2.widget.TimerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 首页 (home tab of StoreMainActivity): top banners, the current rush-sale session, middle banners,
 * the home sections, bottom banners and "guess you like" goods, paged by pulling up. Pulling
 * down reloads everything. The search box opens SearchActivity, a section cell its special
 * (FoodStreetActivtiy), a goods its detail page.
 */
public class MainFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Set in onCreateView and cleared in onDestroyView. The network callbacks take null here as
     * the sign that the views are gone.
     */
    private View rootView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private RollPagerView topBanner;
    private LinearLayout rushLay;
    private TextView rushPoint;
    private TimerView rushTimer;
    private LinearLayout rushGoods;
    private LinearLayout middleBanner;
    private LinearLayout modelLay;
    private LinearLayout bottomBanner;
    /**
     * initGuss replies add guess-you-like pages to this adapter, and the grid's item click reads
     * its items back.
     */
    private ItemMainGussYourLikeDetailAdapter<GussYourLikeEntity> gussAdapter;

    /**
     * Page number sent with the next guess-you-like request. loadAll resets it to 1 and each
     * successful reply adds one, so after pages 1 and 2 have loaded the next pull-up asks for 3.
     */
    private int currentPage = 1;
    /**
     * Read when a guess-you-like reply arrives, not when the request is sent, to tell the adapter
     * whether this load is a fresh start.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadAll, so every field is set by the time any reply comes back.
        rootView = inflater.inflate(R.layout.fragment_newstore_main, container, false);
        initView();
        loadAll();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies still in flight check this and return early.
        rootView = null;
    }

    private void initView() {
        rootView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        // BOTH allows a pull-down, which reloads everything, and a pull-up, which loads the next
        // goods page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);

        topBanner = (RollPagerView) rootView.findViewById(R.id.topBanner);
        rushLay = (LinearLayout) rootView.findViewById(R.id.rushLay);
        rushPoint = (TextView) rootView.findViewById(R.id.rushPoint);
        rushTimer = (TimerView) rootView.findViewById(R.id.rushTimer);
        rushGoods = (LinearLayout) rootView.findViewById(R.id.rushGoods);
        middleBanner = (LinearLayout) rootView.findViewById(R.id.middleBanner);
        modelLay = (LinearLayout) rootView.findViewById(R.id.modelLay);
        bottomBanner = (LinearLayout) rootView.findViewById(R.id.bottomBanner);
        rootView.findViewById(R.id.rushHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RushPurchaseActivity.class));
            }
        });

        MyGridView gussGrid = (MyGridView) rootView.findViewById(R.id.gussGrid);
        gussGrid.setAdapter(gussAdapter = new ItemMainGussYourLikeDetailAdapter<>(getActivity()));
        gussGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own items, so the id matches the tapped cell.
                openGoods(gussAdapter.getItem(position).getGoodsId());
            }
        });
    }

    /**
     * The three section requests go out first. The page counter and state are reset just before
     * initGuss, so its request carries page 1 and its reply is handled as a refresh.
     */
    private void loadAll() {
        initBanners();
        initModel();
        initRush();
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initGuss();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadAll();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only the state changes here; currentPage already points at the next page after the last
        // successful reply.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initGuss();
    }

    private void initBanners() {
        XUtil.Post(Urls.MAIN_BANNERS, new HashMap<String, Object>(), new MyCallBack<NetEntity<MainBannerBean>>() {
            @Override
            public void onSuccess(NetEntity<MainBannerBean> result) {
                super.onSuccess(result);
                // A failed result or an empty info leaves the banners as they were.
                if (rootView == null || !"success".equals(result.getResult()) || result.getInfo() == null) {
                    return;
                }
                MainBannerBean info = result.getInfo();
                List<BannerBean> top = info.getTopBanner();
                if (top != null && top.size() > 0) {
                    topBanner.setVisibility(View.VISIBLE);
                    topBanner.setAdapter(new BannerAdapter(top));
                } else {
                    topBanner.setVisibility(View.GONE);
                }
                // Middle and bottom banners are stacked, not paged. showBanners hides either one
                // when its list is empty.
                showBanners(middleBanner, info.getMiddleBanner());
                showBanners(bottomBanner, info.getBottomBanner());
            }
        });
    }

    private void initModel() {
        XUtil.Post(Urls.MAIN_MODEL, new HashMap<String, Object>(), new MyCallBack<NetEntity<MainModel>>() {
            @Override
            public void onSuccess(NetEntity<MainModel> result) {
                super.onSuccess(result);
                if (rootView == null || !"success".equals(result.getResult()) || result.getInfo() == null) {
                    return;
                }
                MainModel model = result.getInfo();
                // Cleared first so a reload replaces the sections instead of adding a second set.
                modelLay.removeAllViews();
                // Sections go in this fixed order and addSection skips any null or empty list.
                // Only the last one, today's recommendations, uses the four-column small-cell
                // grid.
                addSection(getString(R.string.ns2_main_hot_market), model.getHotMarket(), false);
                addSection(getString(R.string.ns2_main_benefit), model.getBenefitModel(), false);
                addSection(getString(R.string.ns2_main_life), model.getLifeModel(), false);
                addSection(getString(R.string.ns2_main_quality), model.getQualityModel(), false);
                addSection(getString(R.string.ns2_main_special), model.getSpecialModel(), false);
                addSection(getString(R.string.ns2_main_recommend_shop), model.getRecommendShop(), false);
                addSection(getString(R.string.ns2_main_today), model.getTodayRecommend(), true);
            }
        });
    }

    private void initRush() {
        XUtil.Post(Urls.MAIN_RUSH, new HashMap<String, Object>(), new MyCallBack<NetEntity<MainRushEntity>>() {
            @Override
            public void onSuccess(NetEntity<MainRushEntity> result) {
                super.onSuccess(result);
                if (rootView == null) {
                    return;
                }
                MainRushEntity rush = result.getInfo();
                // Unlike the banners, a failed or empty reply hides the whole rush block, so a
                // session that has ended disappears on reload.
                if (!"success".equals(result.getResult()) || rush == null
                        || rush.getLimitGoods() == null || rush.getLimitGoods().isEmpty()) {
                    rushLay.setVisibility(View.GONE);
                    return;
                }
                rushLay.setVisibility(View.VISIBLE);
                rushPoint.setText(rush.getLimitPoint());
                try {
                    // The limit time is trimmed and read as an integer, so " 3600 " gives 3600. A
                    // null or non-numeric value throws, and the catch starts the timer at 0
                    // instead.
                    rushTimer.startTiming(Integer.parseInt(rush.getLimitTime().trim()), 0);
                } catch (RuntimeException e) {
                    rushTimer.startTiming(0, 0);
                }
                // Old cells are removed so a reload does not show the goods twice.
                rushGoods.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (final LimitGoodsBean goods : rush.getLimitGoods()) {
                    View cell = inflater.inflate(R.layout.item_main_rush_goods, rushGoods, false);
                    // Image paths from the server are joined onto Urls.url before loading.
                    ImageLoader.getInstance().displayImage(Urls.url + goods.getImgUrl(), (ImageView) cell.findViewById(R.id.img));
                    ((TextView) cell.findViewById(R.id.price)).setText("￥" + goods.getGoodsLimitPrice());
                    TextView oldPrice = (TextView) cell.findViewById(R.id.oldPrice);
                    oldPrice.setText("￥" + goods.getGoodsPrice());
                    // setFlags replaces all of the paint's flags, so anti-aliasing is set again
                    // next to strike-through.
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // goods is final, so each cell's listener keeps its own item.
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGoods(goods.getGoodsId());
                        }
                    });
                    rushGoods.addView(cell);
                }
            }
        });
    }

    private void initGuss() {
        HashMap<String, Object> map = new HashMap<>();
        // The page is sent as a string. The user id is always put in the map, but XUtil.Post
        // leaves it out when it is null.
        map.put("page", "" + currentPage);
        map.put("userId", ToolApplication.getLoginUserId());
        XUtil.Post(Urls.MAIN_GUSS, map, new MyCallBack<NetEntity<List<GussYourLikeEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<GussYourLikeEntity>> result) {
                super.onSuccess(result);
                if (rootView == null) {
                    return;
                }
                if ("success".equals(result.getResult())) {
                    // The second argument is true for the first load or a pull-down and false when
                    // a pull-up page is appended.
                    gussAdapter.addendData(result.getInfo(), refreshState == Constants.RefreshState.STATE_REFRESH);
                    gussAdapter.updateAdapter();
                    // The next pull-up asks for the page after the last one loaded.
                    currentPage++;
                }
                // Runs for failed results too, so the pull indicator closes once any parsed reply
                // arrives.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network, parse and callback errors also close the pull indicator, but only while
                // the views still exist.
                if (rootView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * A title and a grid of the section's cells; the "today" section shows four small cells a
     * row, the others two large ones. Empty sections are left out.
     */
    private void addSection(String title, final List<MarketBean> cells, boolean today) {
        if (cells == null || cells.isEmpty()) {
            return;
        }
        View section = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_model_section, modelLay, false);
        ((TextView) section.findViewById(R.id.sectionTitle)).setText(title);
        MyGridView grid = (MyGridView) section.findViewById(R.id.sectionGrid);
        if (today) {
            grid.setNumColumns(4);
            ItemMainTodayGridDetailAdapter<MarketBean> adapter = new ItemMainTodayGridDetailAdapter<>(getActivity());
            // Each section gets its own adapter, filled once with the refresh flag set.
            adapter.addendData(cells, true);
            grid.setAdapter(adapter);
        } else {
            grid.setNumColumns(2);
            ItemMainViewpagerDetailAdapter<MarketBean> adapter = new ItemMainViewpagerDetailAdapter<>(getActivity());
            adapter.addendData(cells, true);
            grid.setAdapter(adapter);
        }
        // The click reads the same cells list that was given to the adapter, so positions line up.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSpecial(cells.get(position).getSpecialId());
            }
        });
        modelLay.addView(section);
    }

    private void showBanners(LinearLayout container, List<BannerBean> banners) {
        // Cleared before the empty check, so an empty reply also removes the old banners.
        container.removeAllViews();
        if (banners == null || banners.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // Each banner is full width and 100 dp tall converted to pixels; on a screen with density
        // 2.0 that is 200 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        for (BannerBean banner : banners) {
            container.addView(bannerView(banner), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    private ImageView bannerView(final BannerBean banner) {
        ImageView view = new ImageView(getActivity());
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(Urls.url + banner.getImgUrl(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner opens its special, or else its goods.
                if (!TextUtils.isEmpty(banner.getSpecialId())) {
                    openSpecial(banner.getSpecialId());
                } else {
                    openGoods(banner.getGoodsId());
                }
            }
        });
        return view;
    }

    private void openSpecial(String specialId) {
        // Empty ids are ignored, and so are clicks after the fragment has left its activity, when
        // getActivity returns null.
        if (TextUtils.isEmpty(specialId) || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FoodStreetActivtiy.class);
        intent.putExtra("specialId", specialId);
        startActivity(intent);
    }

    private void openGoods(String goodsId) {
        // Same guards as openSpecial; the id travels as the "goodsId" extra.
        if (TextUtils.isEmpty(goodsId) || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
        intent.putExtra("goodsId", goodsId);
        startActivity(intent);
    }

    /**
     * Page adapter for the top RollPagerView. Each page is a new image from bannerView, so a
     * top-banner click follows the same special-or-goods rule as the stacked banners.
     */
    private class BannerAdapter extends StaticPagerAdapter {
        private final List<BannerBean> list;

        BannerAdapter(List<BannerBean> list) {
            this.list = list;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = bannerView(list.get(position));
            // Full-size params so the image fills the pager page.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            // Read from the list held since construction; initBanners only builds this adapter
            // with a non-empty list.
            return list.size();
        }
    }
}
