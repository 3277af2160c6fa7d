/*
 * Stretches the header when the ScrollView is pulled down at its top. onTouchEvent starts zooming
 * only at scroll position 0 with the finger moving down, then sets the header's layout height to
 * its base height plus DAMPING times the pull. header() finds the header lazily, and the base
 * heights are recorded on the first zoom. On release, springBack animates the height back and
 * restores the original layout height rule.
 */
package com.dordanor.newstores2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * A ScrollView whose header (the first view inside its content) grows when the view is pulled
 * down at the top, and shrinks back to its size on release.
 */
public class ZoomScrollView extends ScrollView {

    private static final float DAMPING = 0.4f;
    private static final int BACK_DURATION = 300;

    /**
     * Cached once found, so the header is not looked up again if the content changes later.
     */
    private View header;
    /**
     * -1 means not yet recorded. It is set on the first zoom from the header's measured height and
     * is not updated after that.
     */
    private int headerHeight = -1;
    private int headerLayoutHeight;
    private float startY;
    private boolean zooming;

    public ZoomScrollView(Context context) {
        super(context);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View header() {
        if (header == null && getChildCount() > 0) {
            View content = getChildAt(0);
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                header = ((ViewGroup) content).getChildAt(0);
            }
        }
        return header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View head = header();
        if (head == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    if (getScrollY() == 0 && ev.getY() > startY && head.getHeight() > 0) {
                        zooming = true;
                        // Recording only once keeps the base height from being read off a header
                        // that is already stretched, e.g. when a new pull starts during the
                        // spring-back.
                        if (headerHeight < 0) {
                            headerHeight = head.getHeight();
                            headerLayoutHeight = head.getLayoutParams().height;
                        }
                        // Growth counts from the point where the zoom began, not from the down
                        // event.
                        startY = ev.getY();
                    } else {
                        // While the view is scrolled away from the top, the start point follows
                        // the finger. On reaching the top, only the downward part of a pull
                        // counts.
                        if (getScrollY() != 0) {
                            startY = ev.getY();
                        }
                        break;
                    }
                }
                // E.g. a 50 px pull grows the header by 20 px. Moving back up to or above the
                // start ends the zoom and restores the layout height.
                int grow = (int) ((ev.getY() - startY) * DAMPING);
                if (grow <= 0) {
                    zooming = false;
                    setHeaderHeight(headerLayoutHeight);
                    break;
                }
                setHeaderHeight(headerHeight + grow);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }

    private void springBack() {
        // Runs from the current, stretched height down to the recorded base height.
        ValueAnimator animator = ValueAnimator.ofInt(header.getHeight(), headerHeight);
        animator.setDuration(BACK_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to the layout's own size rule (e.g. wrap_content).
                setHeaderHeight(headerLayoutHeight);
            }
        });
        animator.start();
    }
}
