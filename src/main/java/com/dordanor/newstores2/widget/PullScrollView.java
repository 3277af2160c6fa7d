/*
 * Gives a ScrollView an overscroll pull. onTouchEvent follows each move, and once the content
 * cannot scroll further in the finger's direction it shifts the single child by translation
 * instead of scrolling. The fields lastY, pulling, fromTop and offset carry the gesture from one
 * event to the next, and on release the child animates back over BACK_DURATION milliseconds.
 */
package com.dordanor.newstores2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger at half speed when it is pulled past the top or
 * the bottom, and springs back on release.
 */
public class PullScrollView extends ScrollView {

    /**
     * Content moves half the finger's travel, so a 100 px pull shows as 50 px.
     */
    private static final float DAMPING = 0.5f;
    private static final int BACK_DURATION = 300;

    private float lastY;
    private boolean pulling;
    private boolean fromTop;
    private float offset;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!pulling) {
                    // canScrollVertically(-1) being false means the top is reached, so a downward
                    // finger there (dy > 0) starts a top pull; the mirrored check at the bottom
                    // starts an upward one.
                    if (!canScrollVertically(-1) && dy > 0) {
                        pulling = true;
                        fromTop = true;
                    } else if (!canScrollVertically(1) && dy < 0) {
                        pulling = true;
                        fromTop = false;
                    }
                }
                if (pulling) {
                    // offset adds up the damped travel and is positive for a top pull, negative
                    // for a bottom pull. Moving back to zero or past it ends the pull, and that
                    // move falls through to normal scrolling.
                    offset += dy * DAMPING;
                    // Back in place: scroll normally again.
                    if (fromTop ? offset <= 0 : offset >= 0) {
                        pulling = false;
                        offset = 0;
                        content.setTranslationY(0);
                        break;
                    }
                    content.setTranslationY(offset);
                    // Returning true keeps ScrollView from also scrolling for this move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    offset = 0;
                    // offset is zeroed at once, not when the animation ends, so a pull started
                    // during the spring-back counts from zero.
                    content.animate().translationY(0).setDuration(BACK_DURATION)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
