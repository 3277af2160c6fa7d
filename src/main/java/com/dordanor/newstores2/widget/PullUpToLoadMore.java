package com.dordanor.newstores2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages on top of each other, each as tall as this view (e.g. a goods' summary above its
 * details). Pulling up at the end of the first page slides the second one in; pulling down at
 * the top of the second slides back.
 */
public class PullUpToLoadMore extends ViewGroup {

    /**
     * Length in milliseconds of the settle animation after a drag ends.
     */
    private static final int DURATION = 400;

    private final Scroller scroller;
    private final int touchSlop;
    /** 0 shows the first page, 1 the second. */
    private int page;
    private float downY;
    private float lastY;
    private boolean dragging;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Every child is given exactly this view's size, so page n starts at n * getHeight(); onLayout
     * and the drag maths rely on that.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        // Snaps to the current page only while no settle animation runs, so a relayout
        // mid-animation does not cut it short.
        if (scroller.isFinished()) {
            scrollTo(0, page * getHeight());
        }
    }

    /**
     * Watches every touch before the pages get it (a scrolling page would otherwise keep it to
     * itself) and takes the gesture over once the current page cannot scroll further its way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With fewer than two pages there is nothing to switch to, and getChildAt(page) could
        // return null.
        if (getChildCount() < 2) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                // A touch during the settle ends it at its target, so the new gesture starts from
                // a whole page.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scrollTo(0, scroller.getFinalY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    View current = getChildAt(page);
                    // Takes over only past the touch slop, and only when the shown page is at its
                    // end that way: the first page pulled up at its bottom, the second pulled down
                    // at its top.
                    if ((page == 0 && dy < -touchSlop && !current.canScrollVertically(1))
                            || (page == 1 && dy > touchSlop && !current.canScrollVertically(-1))) {
                        dragging = true;
                        // Restarting lastY here keeps the page from jumping by the slop already
                        // travelled.
                        lastY = ev.getY();
                        // The page has already seen DOWN and maybe MOVEs; a CANCEL ends its
                        // gesture so it does not act on a half-seen touch.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                } else {
                    int delta = (int) (lastY - ev.getY());
                    lastY = ev.getY();
                    // Clamped to 0..height: a drag never scrolls above the first page or past the
                    // second.
                    scrollTo(0, Math.max(0, Math.min(getHeight(), getScrollY() + delta)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A pull of a fifth of the height turns the page, a shorter one falls back.
                    int pulled = getScrollY() - page * getHeight();
                    // E.g. height 1000 on page 0: scrolled to 250 gives pulled 250 > 200, so page
                    // 1; at 150 it falls back.
                    if (Math.abs(pulled) > getHeight() / 5) {
                        page = pulled > 0 ? 1 : 0;
                    }
                    smoothTo(page * getHeight());
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void smoothTo(int y) {
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the Scroller animates and stops once it reports finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
