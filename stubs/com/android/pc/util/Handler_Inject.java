/**
 * Stand-in for LoonAndroid IOC's Handler_Inject (not served by any registry): injects the
 * @InjectView fields of a target (fragment or activity) from a root view, by field name, and binds
 * their OnClick binders to the target's methods.
 */
package com.android.pc.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Handler_Inject {
	private static final String TAG = "Handler_Inject";
	/** The app's generated R class; view ids are looked up here by field name. */
	private static final String R_ID = "com.dordanor.newstores2.R$id";

	/**
	 * Sets every @InjectView field of target to root.findViewById(id named as the field) and binds
	 * the click binders. No layout is set and no init method runs.
	 */
	public static void injectFragment(Object target, View root) {
		for (Class<?> c = target.getClass(); isAppClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView iv = field.getAnnotation(InjectView.class);
				if (iv == null) {
					continue;
				}
				int id = idOf(root.getContext(), field.getName());
				View view = id == 0 ? null : root.findViewById(id);
				if (view == null) {
					Log.e(TAG, "no view with id '" + field.getName() + "' for " + c.getName());
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("cannot inject " + c.getName() + "." + field.getName()
							+ " with " + view, e);
				}
				if (view != null) {
					for (InjectBinder binder : iv.binders()) {
						bind(target, view, binder);
					}
				}
			}
		}
	}

	private static void bind(final Object target, View view, InjectBinder binder) {
		for (Class<?> listener : binder.listeners()) {
			if (listener != OnClick.class) {
				Log.e(TAG, "unsupported listener " + listener.getName());
				continue;
			}
			final Method method = findMethod(target.getClass(), binder.method());
			if (method == null) {
				// A binder naming a method the target lacks binds nothing, as in the library.
				Log.w(TAG, "no method " + binder.method() + "(View) in " + target.getClass().getName());
				continue;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						method.invoke(target, v);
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
			});
		}
	}

	private static Method findMethod(Class<?> c, String name) {
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** Classes of the app (not the framework or support library) whose fields are scanned. */
	private static boolean isAppClass(Class<?> c) {
		if (c == null || c == Object.class) {
			return false;
		}
		String n = c.getName();
		return !n.startsWith("android.") && !n.startsWith("java.");
	}

	private static int idOf(Context context, String name) {
		try {
			Class<?> r = Class.forName(R_ID, true, Handler_Inject.class.getClassLoader());
			return r.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			return context.getResources().getIdentifier(name, "id", context.getPackageName());
		}
	}
}
