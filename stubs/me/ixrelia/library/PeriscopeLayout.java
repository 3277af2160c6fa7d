/**
 * Stand-in for the PeriscopeLayout floating-hearts view (not served by any registry): addHeart()
 * adds a heart image (blue, red or yellow) at the bottom centre that floats up with a sway while
 * fading out, and is removed when it ends.
 */
package me.ixrelia.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {
	private static final int[] HEARTS = { com.dordanor.newstores2.R.drawable.pl_blue,
			com.dordanor.newstores2.R.drawable.pl_red, com.dordanor.newstores2.R.drawable.pl_yellow };
	private static final long DURATION = 3000;
	private final Random random = new Random();

	public PeriscopeLayout(Context context) {
		super(context);
	}

	public PeriscopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addHeart() {
		final ImageView heart = new ImageView(getContext());
		heart.setImageResource(HEARTS[random.nextInt(HEARTS.length)]);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(heart, lp);

		final float sway = (random.nextFloat() - 0.5f) * getResources().getDisplayMetrics().density * 120;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				float rise = Math.max(0, getHeight() - heart.getHeight());
				heart.setTranslationY(-rise * f);
				// Here a heart rises straight up with a half-sine sideways sway, so it is back at
				// centre when it fades out; the library moves each heart along a random Bézier
				// curve instead.
				heart.setTranslationX(sway * (float) Math.sin(f * Math.PI));
				float scale = Math.min(1f, 0.4f + f * 4);
				heart.setScaleX(scale);
				heart.setScaleY(scale);
				heart.setAlpha(1f - f);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(heart);
			}
		});
		animator.start();
	}
}
