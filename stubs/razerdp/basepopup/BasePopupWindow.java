/**
 * Stand-in for razerdp's BasePopupWindow 1.x (not served by any registry): a PopupWindow wrapper
 * over the view returned by getPopupView(). showPopupWindow() shows it full-window and plays
 * getShowAnimation() on getAnimaView(); dismiss() plays getExitAnimation() and closes the window
 * when it ends, then the OnDismissListener is told. A tap on getClickToDismissView() dismisses;
 * any other close of the window (back key) goes through dismiss() too.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
	protected Activity mContext;
	protected View mPopupView;
	protected View mAnimaView;
	protected PopupWindow mPopupWindow;

	private OnDismissListener onDismissListener;
	private boolean dismissing;
	private boolean closingWindow;

	private final Runnable closeWindow = new Runnable() {
		@Override
		public void run() {
			dismissing = false;
			closingWindow = true;
			try {
				mPopupWindow.dismiss();
			} finally {
				closingWindow = false;
			}
		}
	};

	public interface OnDismissListener {
		void onDismiss();
	}

	public BasePopupWindow(Activity context) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public BasePopupWindow(Activity context, int width, int height) {
		mContext = context;
		mPopupView = getPopupView();
		mPopupView.setFocusableInTouchMode(true);
		mPopupWindow = new PopupWindow(mPopupView, width, height, true) {
			@Override
			public void dismiss() {
				if (closingWindow) {
					super.dismiss();
				} else {
					BasePopupWindow.this.dismiss();
				}
			}
		};
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setAnimationStyle(0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});
		mAnimaView = getAnimaView();
		View dismissView = getClickToDismissView();
		if (dismissView != null) {
			dismissView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			if (mAnimaView != null && mAnimaView != dismissView) {
				// Taps inside the content must not reach the dismiss view.
				mAnimaView.setClickable(true);
			}
		}
	}

	protected abstract Animation getShowAnimation();

	protected abstract View getClickToDismissView();

	public abstract View getPopupView();

	public abstract View getAnimaView();

	/** Exit animation; none by default. */
	protected Animation getExitAnimation() {
		return null;
	}

	protected View getPopupViewById(int layoutId) {
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	public View findViewById(int id) {
		return mPopupView.findViewById(id);
	}

	protected void setViewClickListener(View.OnClickListener listener, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(listener);
			}
		}
	}

	public void setOnDismissListener(OnDismissListener listener) {
		onDismissListener = listener;
	}

	/** Whether the back key closes the popup by itself (1.x: a window background or none). */
	public void setBackPressEnable(boolean enable) {
		mPopupWindow.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
	}

	public void showPopupWindow() {
		if (mPopupWindow.isShowing()) {
			return;
		}
		mPopupView.removeCallbacks(closeWindow);
		dismissing = false;
		mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
		Animation show = getShowAnimation();
		if (show != null && mAnimaView != null) {
			mAnimaView.clearAnimation();
			mAnimaView.startAnimation(show);
		}
		mPopupView.requestFocus();
	}

	/** Plays the exit animation, then closes the window; the listener hears of it after that. */
	public void dismiss() {
		if (!mPopupWindow.isShowing() || dismissing) {
			return;
		}
		dismissing = true;
		Animation exit = getExitAnimation();
		long delay = 0;
		if (exit != null && mAnimaView != null) {
			exit.setFillAfter(true);
			mAnimaView.clearAnimation();
			mAnimaView.startAnimation(exit);
			delay = exit.getDuration();
		}
		mPopupView.postDelayed(closeWindow, delay);
	}
}
