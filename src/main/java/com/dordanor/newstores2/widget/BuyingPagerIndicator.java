/*
 * Turns a ViewPager's pages into a row of text tabs inside a horizontal scroll view and keeps the
 * highlight on the current page. setViewPager builds the tabs, sizes them in layoutTabs and
 * selects the pager's current item. After that, pageListener receives page changes, calls select
 * and passes every event on to the one optional delegate. The selected field remembers the
 * highlighted tab so onSizeChanged can resize and recentre it.
 */
package com.dordanor.newstores2.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The session tabs of the rush sale: one tab per page of the ViewPager, titled by the adapter's
 * page title ("#" starts a second line, e.g. "10:00#热抢进行中"). A tap opens that page; the
 * selected tab is highlighted and scrolled into view. Up to four tabs share the width.
 */
public class BuyingPagerIndicator extends HorizontalScrollView {

    private static final int VISIBLE_TABS = 4;
    private static final int COLOR_NORMAL_BG = Color.parseColor("#333333");
    private static final int COLOR_SELECTED_BG = Color.parseColor("#FC363B");

    private final LinearLayout tabs;
    private ViewPager viewPager;
    /**
     * The single outside listener. setOnPageChangeListener replaces it, and it is called after the
     * tabs have been updated.
     */
    private ViewPager.OnPageChangeListener delegate;
    /**
     * -1 until a valid page is selected. select leaves it unchanged for an out-of-range position.
     */
    private int selected = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    };

    public BuyingPagerIndicator(Context context) {
        this(context, null);
    }

    public BuyingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the tab row to this view's width when the tabs are narrower.
        setFillViewport(true);
        setBackgroundColor(COLOR_NORMAL_BG);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the one child a HorizontalScrollView may hold, so tabs are added to it and
        // not to this view.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops its page changes from moving these tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        selected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Each "#" becomes a line break, and a null title gives an empty tab.
            tabs.addView(newTab(i, title == null ? "" : title.toString().replace("#", "\n")));
        }
        layoutTabs();
        select(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    private TextView newTab(final int position, String text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.WHITE);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // The tap only moves the pager; the highlight follows through pageListener's
                    // onPageSelected.
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void layoutTabs() {
        // getWidth is 0 before the first layout, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int count = tabs.getChildCount();
        // The width is split among at most four tabs. On 1080 px, 2 tabs get 540 each, while 6
        // tabs get 270 each and the row scrolls. Math.max keeps the divisor at 1 when there are no
        // tabs.
        int tabWidth = width / Math.max(1, Math.min(count, VISIBLE_TABS));
        for (int i = 0; i < count; i++) {
            tabs.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void select(int position) {
        int count = tabs.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        selected = position;
        for (int i = 0; i < count; i++) {
            tabs.getChildAt(i).setBackgroundColor(i == position ? COLOR_SELECTED_BG : COLOR_NORMAL_BG);
        }
        final View tab = tabs.getChildAt(position);
        // Posted so the scroll runs later and reads tab positions then, rather than during this
        // call.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab: in a 1080 px view, a 270 px tab at left 810 gives 810 - 405 =
                // 405. Negative results are clamped to 0.
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter, because the tab widths depend on it.
        if (w != oldw && tabs.getChildCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs later, outside the size-change call, then re-selects to recentre the
                    // remembered tab.
                    layoutTabs();
                    if (selected >= 0) {
                        select(selected);
                    }
                }
            });
        }
    }
}
