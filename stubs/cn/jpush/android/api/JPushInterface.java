/**
 * Stand-in for JPush's JPushInterface (not served by any registry; no push service here): no device
 * is registered, so the registration id is empty; stopping and resuming only keep an on/off state.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static volatile boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * JPush starts and registers here; no-op.
	 */
	public static void init(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
