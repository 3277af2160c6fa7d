/**
 * Stand-in for Jude's JUtils (com.jude:utils, not served by any registry): the screen size and dp
 * conversion helpers the app calls, read from the initialized application's display metrics.
 */
package com.jude.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class JUtils {
	private static Context context;

	public static void initialize(Application application) {
		context = application;
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static int dip2px(float dpValue) {
		return (int) (dpValue * metrics().density + 0.5f);
	}

	/** The application's metrics; the system's before initialize is called. */
	private static DisplayMetrics metrics() {
		Resources res = context != null ? context.getResources() : Resources.getSystem();
		return res.getDisplayMetrics();
	}
}
