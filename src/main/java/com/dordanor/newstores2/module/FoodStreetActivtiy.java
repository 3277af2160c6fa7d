/*
 * Shows a paged product grid for one special, identified by the specialId intent extra, with a
 * banner image on top and eight radio buttons that choose the sort order. onCreate binds the views
 * and sets up the toolbar and the scroll view. It then sends two independent POST requests:
 * initBannerData fills the banner and title, and initData loads one page of products into the grid
 * adapter. currentPage, refreshState and sortType are shared by the click handler, the pull
 * handlers and initData; callers set them before calling initData, and only a successful response
 * advances currentPage. Tapping a product or the banner opens ShangpinDetailActivity2 with a
 * goodsId extra.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemFoodstreetAdapter;
import com.dordanor.newstores2.entity.FootStreetEntity;
import com.dordanor.newstores2.entity.SpecialBannerEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class FoodStreetActivtiy extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    @Bind(R.id.radioButton1)
    RadioButton radioButton1;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    RadioButton radioButton3;
    @Bind(R.id.radioButton4)
    RadioButton radioButton4;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mLeftImg)
    ImageView mLeftImg;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.mRight)
    TextView mRight;
    @Bind(R.id.mRightImg)
    ImageView mRightImg;
    @Bind(R.id.mLeft)
    TextView mLeft;
    @Bind(R.id.mPullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @Bind(R.id.myListView)
    MyGridView myListView;
    @Bind(R.id.topView)
    RadioGroup topView;
    @Bind(R.id.radioButton5)
    RadioButton radioButton5;
    @Bind(R.id.radioButton6)
    RadioButton radioButton6;
    @Bind(R.id.radioButton7)
    RadioButton radioButton7;
    @Bind(R.id.radioButton8)
    RadioButton radioButton8;
    @Bind(R.id.parent_lay)
    RelativeLayout parentLay;
    @Bind(R.id.flowGroup)
    RadioGroup flowGroup;
    @Bind(R.id.flowView)
    LinearLayout flowView;
    @Bind(R.id.img)
    ImageView img;
    /**
     * Decides how the next successful list response goes to the adapter: true for STATE_REFRESH,
     * false otherwise.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * Page number sent with the next list request. It starts at 1, is reset to 1 on a sort change
     * or pull-down, and moves forward only after a successful response.
     */
    private int currentPage = 1;
    private ItemFoodstreetAdapter<FootStreetEntity> adapter;

    private String specialId;
    /**
     * Sent as sortType with each list request; onClick sets it to one of "0" to "4" before
     * reloading.
     */
    private String sortType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request is built; if the extra is absent, specialId stays null.
        specialId = this.getIntent().getStringExtra("specialId");
        setContentView(R.layout.activity_new_foodstreet);
        // Must follow setContentView and come before initToolbar and initView, both of which
        // dereference the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initBannerData();
        // initView must run before initData because it creates the adapter the initData callback
        // uses. The two requests are not ordered against each other, and either callback may call
        // onRefreshComplete first.
        initData();


    }

    private void initToolbar() {
        // Removes the toolbar's default start and end content insets.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));

        mLeft.setBackgroundResource(R.mipmap.fanhui);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Initial title; initBannerData replaces it with the special's name when its request
        // succeeds.
        mTitle.setText("美食街");

        mTitle.setTextSize(16f);
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.black_333333));
        setSupportActionBar(toolbar);
    }


    private void initView() {
        img.setFocusable(true);
        img.setFocusableInTouchMode(true);
        img.requestFocus();
        // The banner height is 0.265 of the screen width, truncated by the int cast. On a
        // 1080-pixel-wide screen that is 286.2, so 286 pixels.
        img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((JUtils.getScreenWidth()) * 0.265)));


        // Only the pull from the end is enabled, so loading goes through onPullUpToRefresh;
        // onPullDownToRefresh is reached only if the mode is changed.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        mPullToRefreshScrollView.listenerFlowViewScrollState(img, flowView);

        // Creates the adapter and stores it in the field in one step. initData's callback and
        // onItemClick both read it, so neither may run before this line.
        myListView.setAdapter(adapter = new ItemFoodstreetAdapter<>(this));

        myListView.setOnItemClickListener(this);

        mPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    private void initBannerData() {
        HashMap<String, Object> map = new HashMap<>();
        // Concatenation turns a null specialId into the text "null", while initData puts the raw
        // value into its map.
        map.put("specialId", specialId + "");
        XUtil.Post(Urls.SPECIAL_BNNER, map, new MyCallBack<NetEntity<SpecialBannerEntity>>() {
            @Override
            public void onSuccess(final NetEntity<SpecialBannerEntity> result) {
                super.onSuccess(result);
                // Any result other than "success" leaves the banner and title as they are; the
                // refresh indicator is still completed below.
                if (result.getResult().equals("success")) {
                    ImageLoader.getInstance().displayImage(Urls.url + result.getInfo().getImgUrl(), img);
                    mTitle.setText(result.getInfo().getSpecialName());
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FoodStreetActivtiy.this, ShangpinDetailActivity2.class);
                            // result is read when the banner is tapped, so the goodsId always
                            // comes from this response.
                            intent.putExtra("goodsId", result.getInfo().getImgUrlGoodsId());
                            startActivity(intent);
                        }
                    });

                }
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Captures the page this request asks for, so success sets currentPage to one past it even
        // if currentPage changed while the request was in flight. For example, a request for page
        // 2 sets currentPage to 3.
        final int page = currentPage;
        map.put("page", "" + currentPage);
        map.put("specialId", specialId);
        map.put("sortType", sortType);

        XUtil.Post(Urls.SPECIAL_LIST, map, new MyCallBack<NetEntity<List<FootStreetEntity>>>() {

            @Override
            public void onSuccess(NetEntity<List<FootStreetEntity>> result) {
                super.onSuccess(result);
                // Skips all UI updates once the bound field has been cleared to null, as the
                // binder's unbind does.
                if (mPullToRefreshScrollView != null) {
                    if (result.getResult().equals("success")) {
                        // refreshState is not reset after a load-more. Later responses keep taking
                        // the false branch until onClick or onPullDownToRefresh sets STATE_REFRESH
                        // again.
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // A failed or non-success response leaves currentPage unchanged, so the
                        // next pull-up asks for the same page again.
                        currentPage = page + 1;
                    }
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only completes the refresh indicator; page, sort and adapter state stay as they
                // were.
                super.onError(ex, isOnCallback);
                if (mPullToRefreshScrollView != null) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShangpinDetailActivity2.class);
        // position indexes the adapter's data list directly, so this relies on the grid showing
        // exactly that list in order.
        intent.putExtra("goodsId", adapter.getAdapterData().get(position).getGoodsId());
        startActivity(intent);
    }

    /**
     * Tracks the two price-sort buttons: 1 after the paixusheng state, 0 after the paixujiang
     * state, -1 after any other button. It starts at 0, so the first tap on radioButton2 or
     * radioButton6 sends sortType "1", the next tap "2", then "1" again.
     */
    private int priceIndex = 0;

    /**
     * The buttons come in pairs: 1 with 5, 2 with 6, 3 with 7, 4 with 8. A tap on either member
     * checks the other and sets the same sortType, so the pair stays in step.
     */
    @OnClick({R.id.radioButton5, R.id.radioButton6, R.id.radioButton7, R.id.radioButton8,
            R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4})
    public void onClick(View view) {
        // Every sort change restarts from page 1 in refresh mode.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        switch (view.getId()) {
            case R.id.radioButton5:
                // Each non-price button resets both price buttons to the paixu drawable and sets
                // priceIndex to -1, so the next price tap starts again at sortType "1".
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton1.setChecked(true);
                priceIndex = -1;
                sortType = "0";
                break;
            case R.id.radioButton6:
                radioButton2.setChecked(true);
                if (priceIndex != 1) {
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);
                    priceIndex = 1;
                    sortType = "1";
                } else {
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);
                    priceIndex = 0;
                    sortType = "2";
                }
                break;
            case R.id.radioButton7:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton3.setChecked(true);
                priceIndex = -1;
                sortType = "3";
                break;
            case R.id.radioButton8:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton4.setChecked(true);
                priceIndex = -1;
                sortType = "4";
                break;

            case R.id.radioButton1:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton5.setChecked(true);
                priceIndex = -1;
                sortType = "0";
                break;
            case R.id.radioButton2:
                radioButton6.setChecked(true);
                if (priceIndex != 1) {
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixusheng), null);
                    priceIndex = 1;
                    sortType = "1";
                } else {
                    radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);
                    radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixujiang), null);
                    priceIndex = 0;
                    sortType = "2";
                }
                break;
            case R.id.radioButton3:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton7.setChecked(true);
                priceIndex = -1;
                sortType = "3";
                break;
            case R.id.radioButton4:
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton6.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.paixu), null);
                radioButton8.setChecked(true);
                priceIndex = -1;
                sortType = "4";
                break;
        }
        // Runs even when the same non-price button is tapped again, which reloads page 1 in the
        // same order.
        initData();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets to page 1 in refresh mode like a sort change, but keeps the current sortType.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Leaves currentPage as the last successful response set it, so this requests the
        // following page with the current sortType.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
