/*
 * Hosts two pages in a ViewPager driven by a RadioGroup and keeps the checked tab and the visible
 * page in step in both directions. A tab check goes to onCheckedChanged, which recolours both
 * labels and moves the pager. A swipe goes to onPageSelected, which checks the matching tab and so
 * comes back into onCheckedChanged. The back view finishes the activity.
 */
package com.dordanor.newstores2.module;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dordanor.manystores.BaseActivity;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.fragment.AdviceFragment;
import com.dordanor.newstores2.module.fragment.AdviceSearchFragment;

/**
 * 投诉建议 (complaints and suggestions), opened from the "mine" page: two tabs over a ViewPager,
 * the orders a complaint can be sent for (AdviceFragment) and the complaints sent with their
 * answers (AdviceSearchFragment). Each page loads when it becomes the visible one.
 */
public class AdviceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int COLOR_CHECKED = Color.parseColor("#FC363B");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private ViewPager viewPager;
    private RadioGroup tabs;
    private RadioButton adviceTab;
    private RadioButton searchTab;
    /**
     * Filled lazily by the adapter: index 0 holds AdviceFragment and index 1 holds
     * AdviceSearchFragment. Its length is also the page count.
     */
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = (RadioGroup) findViewById(R.id.tabs);
        adviceTab = (RadioButton) findViewById(R.id.adviceTab);
        searchTab = (RadioButton) findViewById(R.id.searchTab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each slot is created at most once here, so repeated getItem calls for a position
                // return the same fragment.
                if (pages[position] == null) {
                    pages[position] = position == 0 ? new AdviceFragment() : new AdviceSearchFragment();
                }
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab comes back into onCheckedChanged, where the pager is already on
                // this page, so it does not move again.
                tabs.check(position == 0 ? R.id.adviceTab : R.id.searchTab);
            }
        });
        tabs.setOnCheckedChangeListener(this);
        // The listener is set just before this check, so a change the check makes reaches
        // onCheckedChanged and colours the tabs.
        tabs.check(R.id.adviceTab);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        adviceTab.setTextColor(checkedId == R.id.adviceTab ? COLOR_CHECKED : COLOR_NORMAL);
        searchTab.setTextColor(checkedId == R.id.searchTab ? COLOR_CHECKED : COLOR_NORMAL);
        // Any id other than searchTab maps to page 0.
        int page = checkedId == R.id.searchTab ? 1 : 0;
        // Skipping the move when the pager is already there stops onPageSelected and
        // onCheckedChanged from calling each other without end.
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page);
        }
    }
}
