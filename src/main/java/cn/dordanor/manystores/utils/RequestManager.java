package cn.dordanor.manystores.utils;

import android.content.Context;

/**
 * Keeps the application context for requests made outside a screen.
 */
public class RequestManager {
	private static Context appContext;

	public static void init(Context context) {
		// Only the first call sets it. The application context outlives any activity passed in.
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}
}
