/*
 * Hosts the store's bottom tab bar with four fragment tabs: index 0 home, 1 category, 2 cart and 3
 * mine, in the order onCreate adds them. The "come" intent extra picks the starting tab in
 * onCreate and re-picks it in onNewIntent. For example, "sousuo" selects 1, "GoodsDetail" selects
 * 2 and "mine" selects 3. The selection is saved and restored through the tab bar's own state
 * methods, and Back returns to tab 0 before sending the app to the home screen.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.fragment.ShangpinFenleiFragment;

import com.dordanor.newstores2.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jude.utils.JUtils;
import com.startsmake.mainnavigatetabbar.widget.MainNavigateTabBar;

public class StoreMainActivity extends BaseActivity implements MainNavigateTabBar.OnTabSelectedListener {
    /**
     * Tab labels. The addTab calls in onCreate pair each one with an icon pair and a fragment, and
     * that pairing, not the constant's name, decides which page a label sits under.
     */
    private static final String TAG_PAGE_HOME = "最新特卖";
    private static final String TAG_PAGE_MESSAGE = "购物车";
    private static final String TAG_PAGE_PUBLISH = "礼簿";
    private static final String TAG_PAGE_CITY = "商品分类";
    private static final String TAG_PAGE_PERSON = "我的";
    /**
     * Stays null until onCreate finds it in the layout, which is why onNewIntent checks it first.
     */
    public MainNavigateTabBar mNavigateTabBar;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that later getIntent calls see the latest
        // "come" value.
        setIntent(intent);
        if (mNavigateTabBar != null) {
            // Reads "come" as a String as onCreate does, falling back to an int index otherwise.
            String come = getIntent().getStringExtra("come");
            // If "come" matches none of the three strings, the index falls back to an int extra,
            // defaulting to 0. Absent or mismatched extras therefore select the home tab.
            int tab = "sousuo".equals(come) ? 1 : "GoodsDetail".equals(come) ? 2
                    : "mine".equals(come) ? 3 : getIntent().getIntExtra("come", 0);
            mNavigateTabBar.setCurrentSelectedTab(tab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both libraries are initialized with the application context before any tab fragment is
        // added below.
        Fresco.initialize(getApplication());
        JUtils.initialize(getApplication());
        mNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        //默认选中首页页面
        if (!"".equals(getIntent().getStringExtra("come")) && getIntent().getStringExtra("come") != null) {
            if ("sousuo".equals(getIntent().getStringExtra("come"))) {
                mNavigateTabBar.setDefaultSelectedTab(1);
            } else if ("GoodsDetail".equals(getIntent().getStringExtra("come"))) {
                mNavigateTabBar.setDefaultSelectedTab(2);
            } else if ("mine".equals(getIntent().getStringExtra("come"))) {
                mNavigateTabBar.setDefaultSelectedTab(3);
            }
        } else {
            mNavigateTabBar.setDefaultSelectedTab(0);
        }

        //通过保存的状态还原选中状态
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);
        // The tab index equals the addTab order, and the index numbers used elsewhere in this
        // class depend on that order.
        mNavigateTabBar.addTab(MainFragment.class, new MainNavigateTabBar.TabParam(R.drawable.home_off, R.drawable.home_on, TAG_PAGE_HOME));
        mNavigateTabBar.addTab(ShangpinFenleiFragment.class, new MainNavigateTabBar.TabParam(R.drawable.fenlei_off, R.drawable.fenlei_on, TAG_PAGE_CITY));
        mNavigateTabBar.addTab(GouwuCheFragment.class, new MainNavigateTabBar.TabParam(R.drawable.cart_off, R.drawable.cart_on, TAG_PAGE_MESSAGE));
        mNavigateTabBar.addTab(MineNewstoreFragment.class, new MainNavigateTabBar.TabParam(R.drawable.my_off, R.drawable.my_on, TAG_PAGE_PERSON));
        mNavigateTabBar.setTabSelectListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab bar writes its selection into outState so the onRestoreInstanceState call in
        // onCreate gets it back after the activity is recreated.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    /**
     * Set as the selection listener in onCreate, but takes no action when a tab is selected.
     */
    @Override
    public void onTabSelected(MainNavigateTabBar.ViewHolder holder) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. From any other tab it jumps to tab 0, and from tab 0 it
        // launches the home screen instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNavigateTabBar.getCurrentSelectedTab() != 0) {
                mNavigateTabBar.setCurrentSelectedTab(0);
            } else {
                //这里是处理退出桌面操作
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 发布点击，主动设置为第三个选中
     */
    public void onClickPublish(View v) {
        // Index 2 is the third addTab call in onCreate, the cart tab.
        mNavigateTabBar.setCurrentSelectedTab(2);
    }
}
