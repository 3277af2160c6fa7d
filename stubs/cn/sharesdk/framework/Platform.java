/**
 * Stand-in for ShareSDK's Platform (not served by any registry; no third-party sign-in here): never
 * authorised; asking for the user's data (showUser) reports, on the main thread, a cancel as when
 * the user backs out of the sign-in.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * ShareSDK answers true once a valid sign-in is stored; here never.
	 */
	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount(boolean removeCookie) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onCancel(Platform.this, ACTION_USER_INFOR);
			}
		});
	}
}
