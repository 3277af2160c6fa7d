/*
 * Shows one pager page per entry fetched from the RUSH_TIME request, with a tab indicator, and a
 * pop-up grid opened from the types label. onCreate binds views and then runs initView, initData
 * and initEvent in that order. initView must come first because the network callback later hands
 * mViewPager to the adapter. When the request reports success, the callback builds the tab labels
 * and the indicator and then calls initDatas. initDatas creates one fragment per entry, wires the
 * pager to the indicator and, after the first layout, moves to the entry whose state is "2".
 */
package com.dordanor.newstores2.module;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.RushGridviewAdapter;
import com.dordanor.newstores2.entity.RushTimeEntity;
import com.dordanor.newstores2.module.fragment.RushPurchaseFragment;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.dordanor.newstores2.widget.BuyingPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RushPurchaseActivity extends BaseActivity {

    @Bind(R.id.id_vp)
    ViewPager idVp;
    @Bind(R.id.buying_indicator)
    LinearLayout buyingIndicator;
    /**
     * Entries from the successful response. initDatas reads them by index, so this list and
     * mBuyingDatas must keep the same order.
     */
    private List<RushTimeEntity> mDatas;
    private BuyingPagerIndicator mBuyingPagerIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages for the pager. initDatas appends one fragment per entry, and the adapter reads this
     * list directly.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    @Bind(R.id.back)
    ImageView back;
    private List<String> mBuyingDatas;
    /**
     * Suffixes indexed by limitState minus one, so only states "1" to "4" map to a label; state
     * "2" picks the second entry.
     */
    private String[] mBuyingArray = {"#已开抢", "#热抢进行中", "#即将开场", "#明日开场"};
    @Bind(R.id.top)
    RelativeLayout top;
    private View popView;
    private PopupWindow popWin;
    @Bind(R.id.types)
    TextView types;
    private RushGridviewAdapter gridviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_rush_purchase);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The pop-up content and its grid adapter are inflated once here, so each ShowPop call
        // reuses the same view.
        popView = inflater.inflate(R.layout.pop_gridview, null);
        GridView gridView = (GridView) popView.findViewById(R.id.gridView);
        gridviewAdapter = new RushGridviewAdapter(RushPurchaseActivity.this);
        gridView.setAdapter(gridviewAdapter);
        types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPop();
            }
        });
    }

    /**
     * 开启PopupWindow
     */
    private void ShowPop() {
        // A new full-screen window is built on every open around the shared popView. It is
        // focusable so the back key and outside touches reach it.
        popWin = new PopupWindow(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);

        // Fade-in used when the pop-up opens; animation2 is attached to the view when the window
        // is dismissed.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        final AlphaAnimation animation2 = new AlphaAnimation(1, 0);
        popWin.setContentView(popView);
        popView.setAnimation(animation);
        // An empty BitmapDrawable gives the window a background, which PopupWindow needs on older
        // platforms to dismiss on an outside touch.
        Drawable cd = new BitmapDrawable();
        popWin.setBackgroundDrawable(cd);
        // Anchors the pop-up directly below the top bar.
        popWin.showAsDropDown(top);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popView.setAnimation(animation2);
            }
        });
    }

    private void initData() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Posts an empty parameter map. Nothing is built unless the result field equals
            // "success", so any other answer leaves the pager empty.
            XUtil.Post(Urls.RUSH_TIME, map, new MyCallBack<NetEntity<List<RushTimeEntity>>>() {

                @Override
                public void onSuccess(NetEntity<List<RushTimeEntity>> result) {
                    super.onSuccess(result);
                    if (result.getResult().equals("success")) {
                        // The indicator is created here rather than in initView, so initDatas can
                        // only run after this point.
                        mBuyingPagerIndicator = new BuyingPagerIndicator(RushPurchaseActivity.this);
                        buyingIndicator.addView(mBuyingPagerIndicator);
                        mBuyingDatas = new ArrayList<String>();
                        mDatas = result.getInfo();
                        for (RushTimeEntity type : result.getInfo()) {
                            // Each label is the limit point followed by the state's suffix; for
                            // example, state "3" appends the third entry of mBuyingArray to that
                            // entry's limit point.
                            mBuyingDatas.add(type.getLimitPoint() + mBuyingArray[Integer.valueOf(type.getLimitState()) - 1]);
                        }
                        initDatas();
                    }
                }

            });
    }

    private void initDatas() {
        // Defaults to the first page when no entry has state "2", and the last match wins if
        // several do; states "1","2","3","4" give page 1.
        int pager = 0;
        for (int i = 0; i < mDatas.size(); i++ ) {
            // Each fragment receives its entry's limit id and begin time.
            RushPurchaseFragment tabFragment = RushPurchaseFragment.newInstance(mDatas.get(i).getLimitId(),mDatas.get(i).getBeginTime());
            mTabContents.add(tabFragment);
            if (mDatas.get(i).getLimitState().equals("2")) {
                pager = i;
            }
        }
        // Serves pages and titles straight from mTabContents and mBuyingDatas, which hold one item
        // per entry in the same order.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mBuyingDatas.get(position);
            }

        };
        mViewPager.setAdapter(mAdapter);

        mBuyingPagerIndicator.setViewPager(mViewPager);
        mBuyingPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // Copied into a final local so the anonymous listener can capture it.
        final int finalPager = pager;
        // setCurrentItem waits for the indicator's first global layout. The listener then removes
        // itself so later layouts do not move the pager back.
        mBuyingPagerIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Newer platforms use removeOnGlobalLayoutListener; older ones only offer
                        // the removeGlobalOnLayoutListener name.
                        if (Build.VERSION.SDK_INT > 16) {
                            mBuyingPagerIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mBuyingPagerIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        mViewPager.setCurrentItem(finalPager);
                    }
                });
    }

    private void initView() {
        // Looks up the same view that @Bind places in idVp; mViewPager is the reference the rest
        // of the class uses.
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
    }
}
