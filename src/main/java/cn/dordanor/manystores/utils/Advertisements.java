/*
 * Builds a FrameLayout-based banner. Its ViewPager holds advertisement_item views, one per Banner,
 * with a row of dots laid over the bottom centre. The page listener and the auto-turn Runnable
 * both act on the pager and dots made in the same initView call, and the Runnable runs on a
 * main-thread Handler. Attaching and detaching the returned view start and stop that Runnable, so
 * the caller only has to add the view to a layout.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordanor.manystores.adapter.AdvertisementAdapter;
import cn.dordanor.manystores.entity.Banner;

import com.dordanor.newstores2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per Banner (AdvertisementAdapter decides what a tap opens, by "come"),
 * a row of dots, and automatic paging every timeDuration ms while it is on screen.
 */
public class Advertisements {
	private final Context context;
	private final boolean fitXY;
	private final LayoutInflater inflater;
	private final int timeDuration;
	private final String come;
	/**
	 * Tied to the main looper so the Runnable may change the pager, which must happen on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Advertisements(Context context, boolean fitXY,
			LayoutInflater inflater, int timeDuration, String come) {
		this.context = context;
		this.fitXY = fitXY;
		this.inflater = inflater;
		this.timeDuration = timeDuration;
		this.come = come;
	}

	public View initView(final List<Banner> banners) {
		// A null list is treated as empty: no pages, no dots and no auto-turn.
		final List<Banner> list = banners == null ? new ArrayList<Banner>()
				: banners;
		BoardLayout board = new BoardLayout(context);
		board.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		final ViewPager pager = new ViewPager(context);
		board.addView(pager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		List<View> views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			// Inflated without a parent, so the layout_ attributes on the item's root are ignored;
			// the adapter gets these views together with the banners.
			View item = inflater.inflate(R.layout.advertisement_item, null);
			ImageView image = (ImageView) item.findViewById(R.id.ivAdvertise);
			// FIT_XY stretches the image to the page; CENTER_CROP fills the page and cuts off the
			// overflow.
			image.setScaleType(fitXY ? ImageView.ScaleType.FIT_XY
					: ImageView.ScaleType.CENTER_CROP);
			views.add(item);
		}

		final LinearLayout dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams dotsParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dp(8);
		board.addView(dots, dotsParams);
		// A single page gets no dots, and then the page listener below finds no children to
		// update.
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(7),
						dp(7));
				p.leftMargin = dp(3);
				p.rightMargin = dp(3);
				dot.setImageResource(i == 0 ? R.drawable.ad_dot_on
						: R.drawable.ad_dot_off);
				dots.addView(dot, p);
			}
		}

		pager.setAdapter(new AdvertisementAdapter(context, views, list, come));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.getChildCount(); i++) {
					((ImageView) dots.getChildAt(i))
							.setImageResource(i == position ? R.drawable.ad_dot_on
									: R.drawable.ad_dot_off);
				}
			}
		});

		// Pages turn only while the banner is attached to a window.
		final Runnable turn = new Runnable() {
			@Override
			public void run() {
				int count = pager.getAdapter() == null ? 0 : pager.getAdapter()
						.getCount();
				if (count > 1) {
					// Wraps past the end: with 3 pages, from item 2 it goes to (2 + 1) % 3 = 0.
					pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
				}
				// Reposts even when there is only one page, so the chain runs until a detach
				// removes it.
				handler.postDelayed(this, timeDuration);
			}
		};
		board.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Clears any pending turn first, so a repeated attach does not start a second
				// chain that turns pages twice as often.
				handler.removeCallbacks(turn);
				// A single page or a non-positive duration never starts the chain.
				if (list.size() > 1 && timeDuration > 0) {
					handler.postDelayed(turn, timeDuration);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Stops paging once off screen; the next attach starts it again from a fresh
				// delay.
				handler.removeCallbacks(turn);
			}
		});
		return board;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Fills a container of fixed height; where the height is open (wrap_content, a ScrollView)
	 * it takes 2/5 of its width.
	 */
	private static class BoardLayout extends FrameLayout {

		BoardLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				int width = MeasureSpec.getSize(widthMeasureSpec);
				// For example, a width of 1080 gives 1080 * 2 / 5 = 432, and integer division
				// drops any fraction.
				int height = width * 2 / 5;
				// Under AT_MOST the parent's limit caps it: with a limit of 300, 432 becomes 300.
				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
					height = Math.min(height,
							MeasureSpec.getSize(heightMeasureSpec));
				}
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
						MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
