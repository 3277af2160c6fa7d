/*
 * Keeps the wheel's position as an item index plus a pixel offset. Drags feed scrollBy directly.
 * Flings run a Scroller whose per-frame deltas computeScroll feeds into scrollBy. When motion
 * stops off centre, justify animates the offset back to zero. Listeners are told once when motion
 * starts and once when the offset settles.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: drag or fling to turn it; it settles on the item nearest the centre,
 * which getCurrentItem returns.
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/** Pixels the items are moved from their resting place, positive downwards. */
	private float offset = 0;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private float lastTouchY;
	/**
	 * Holds the last Scroller y read, so each frame moves the wheel only by the change since the
	 * previous frame.
	 */
	private int lastScrollerY;
	/**
	 * This is true between the started and finished listener calls, so neither call fires twice
	 * for one motion.
	 */
	private boolean scrolling;
	/**
	 * This is true while the snap-back runs, so computeScroll ends the motion instead of starting
	 * another snap.
	 */
	private boolean justifying;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();
		itemPaint.setColor(Color.parseColor("#999999"));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(Color.parseColor("#333333"));
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		linePaint.setStrokeWidth(2);
		setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getResources()
						.getDisplayMetrics()));
	}

	/** Text size in pixels. */
	public void setTextSize(int size) {
		itemPaint.setTextSize(size);
		centerPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// A new adapter restarts at its first item, so an old index cannot point past the new
		// list's end.
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		// Row height follows text size. Text of 32 px gives rows of (int) 70.4 = 70 px.
		return (int) (centerPaint.getTextSize() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for exactly visibleItems rows plus padding, and resolveSize lets the parent cap it.
		// Five rows of 70 px with no padding ask for 350 px.
		int height = itemHeight() * visibleItems + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY
				- itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY
				+ itemHeight / 2f, linePaint);
		// One extra row beyond each half is drawn so rows sliding in from the edges show during a
		// scroll. With 5 visible, half is 3, so items current-3 to current+3 are tried.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= itemCount()) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + offset;
			Paint paint = i == currentItem ? centerPaint : itemPaint;
			// Moving the baseline by half of ascent plus descent centres the glyphs vertically on
			// y.
			float baseline = y - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(adapter.getItem(i), x, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (itemCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// This stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			// A touch stops any running fling or snap at once, so the finger takes over from the
			// current position.
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			scrollBy(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The velocity is in pixels per second. The tracker is recycled here and obtained
			// again on the next touch.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				startScrolling();
				lastScrollerY = 0;
				// The fling starts at 0 with near-unbounded limits. The wheel's ends are enforced
				// by scrollBy and atEnd, not by the Scroller.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied, because scrollBy adds to the
			// offset.
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			// Once a fling passes the first or last item, it is stopped and the snap-back begins.
			// Checking justifying keeps this from restarting the snap on every frame.
			if (atEnd() && !justifying) {
				scroller.forceFinished(true);
				justify();
			}
			invalidate();
		} else if (scrolling) {
			// The Scroller is idle here. A finished snap, or a motion that ended exactly centred,
			// ends the scroll; anything else starts a snap.
			if (justifying || offset == 0) {
				finishScrolling();
			} else {
				justify();
			}
		}
	}

	private boolean atEnd() {
		return (currentItem == 0 && offset > 0)
				|| (currentItem == itemCount() - 1 && offset < 0);
	}

	/** Moves the items by dy pixels, changing the current item as they pass the centre. */
	private void scrollBy(float dy) {
		int itemHeight = itemHeight();
		offset += dy;
		// Each half-row of travel moves the current item one step. With 70 px rows, an offset of
		// 80 becomes currentItem-1 with an offset of 10. Neither loop passes the first or last
		// item.
		while (offset > itemHeight / 2f && currentItem > 0) {
			currentItem--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f && currentItem < itemCount() - 1) {
			currentItem++;
			offset += itemHeight;
		}
		// At either end the pull is clamped to half a row, which is 35 px with 70 px rows.
		float limit = itemHeight / 2f;
		if (offset > limit) {
			offset = limit;
		} else if (offset < -limit) {
			offset = -limit;
		}
		invalidate();
	}

	/** Brings the current item back to the centre. */
	private void justify() {
		if (offset == 0) {
			finishScrolling();
			return;
		}
		startScrolling();
		justifying = true;
		lastScrollerY = 0;
		// Animates -offset over 200 ms, rounded to whole pixels. When it ends, finishScrolling
		// sets the offset to exactly zero.
		scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
