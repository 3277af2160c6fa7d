package cn.dordanor.manystores.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. Callers also use it from worker threads, so the toast is posted to the main
 * thread when called from elsewhere.
 */
public class ToastUtil {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void show(final Context context, final String text) {
		if (context == null) {
			return;
		}
		// A Toast needs a Looper thread. Off the main thread the toast is posted, so it shows a
		// little later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void show(Context context, int resId) {
		// getString would fail on a null context, so the check comes first.
		if (context == null) {
			return;
		}
		show(context, context.getString(resId));
	}
}
