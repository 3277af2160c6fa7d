/**
 * Stand-in for LoonAndroid IOC's Ioc (not served by any registry): init(Application) watches
 * activity creation; an activity annotated @InjectLayer gets its layout, its @InjectView fields and
 * click binders (see Handler_Inject), then its @InjectInit methods are run.
 */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.util.Handler_Inject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Ioc {
	private static final Ioc IOC = new Ioc();
	/** The application the callbacks are registered on; a new one (as in each test) registers again. */
	private Application application;

	public static Ioc getIoc() {
		return IOC;
	}

	public synchronized void init(Application app) {
		if (application == app) {
			return;
		}
		application = app;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				inject(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	private static void inject(Activity activity) {
		InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
		if (layer == null) {
			return;
		}
		activity.setContentView(layer.value());
		Handler_Inject.injectFragment(activity, activity.getWindow().getDecorView());
		// Superclass init methods first, then the activity's own.
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			chain.add(0, c);
		}
		for (Class<?> c : chain) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(InjectInit.class) && m.getParameterTypes().length == 0) {
					invoke(activity, m);
				}
			}
		}
	}

	private static void invoke(Object target, Method m) {
		try {
			m.setAccessible(true);
			m.invoke(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
