package com.dordanor.newstores2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A RadioButton whose text and left or right drawable are drawn together in the middle of the
 * button, as a tab of a filter bar.
 */
public class DrawableCenterButton extends RadioButton {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the left (0) and right (2) drawables are used; top and bottom ones take no part in
        // the width or the shift.
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null || right != null) {
            // The text, plus each side drawable with its padding. For example, 60 px of text with
            // a 24 px left icon and 8 px padding gives 92.
            float bodyWidth = getPaint().measureText(getText().toString());
            if (left != null) {
                bodyWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            if (right != null) {
                bodyWidth += right.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            // A lone right drawable sits at the end edge, so the text goes there too and both
            // move left; otherwise both start at the left edge and move right.
            boolean toEnd = left == null;
            int wanted = (toEnd ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
            if (getGravity() != wanted) {
                setGravity(wanted);
            }
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            // The shift is half the spare room. For example, a 300 px wide button with no padding
            // and a 92 px body shifts by 104. When the body is wider than the room there is no
            // shift, and it stays at its gravity edge.
            if (free > 0) {
                canvas.translate(toEnd ? -free / 2 : free / 2, 0);
            }
        }
        // The translate has to come before super.onDraw, so the drawables and the text move
        // together.
        super.onDraw(canvas);
    }
}
