package cn.dordanor.manystores.utils;

/**
 * Told when the user starts and stops turning a WheelView.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	/**
	 * Called once the wheel has settled, so getCurrentItem is its final value.
	 */
	void onScrollingFinished(WheelView wheel);
}
