package com.dordanor.fenxiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

	public static void toast(Context context, String msg) {
		// A fragment that is no longer attached passes null
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-Activity context needs a new task, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * @return true when the field holds some text (spaces alone do not count)
	 */
	public static boolean textUtilsIsEmptyET(EditText et) {
		return !TextUtils.isEmpty(utilsIsEmptyET(et));
	}

	/**
	 * @return the field's text, trimmed
	 */
	public static String utilsIsEmptyET(EditText et) {
		// Leading and trailing whitespace is dropped, so "  ab " gives "ab".
		return et.getText().toString().trim();
	}

	/**
	 * @return the current time as "HH:mm", shown as the last refresh time
	 */
	public static String getCurrentHour() {
		// 24-hour clock in the device's locale: 9:05 pm shows as "21:05".
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
	}
}
