/** Stand-in for LoonAndroid IOC's OnClick listener kind (not served by any registry): a marker for click binders. */
package com.android.pc.ioc.view.listener;

public final class OnClick {
	private OnClick() {
	}
}
