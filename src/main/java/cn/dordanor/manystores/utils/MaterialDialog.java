/*
 * Builds its layout in code, once, in the constructor: a white vertical LinearLayout with a title,
 * a message and a right-aligned button row, set as the view of an AlertDialog. The setters change
 * those views and return this for chaining. show and dismiss pass straight through to the
 * AlertDialog.
 */
package cn.dordanor.manystores.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple confirm dialog: title, message and two text buttons. The buttons only call their
 * listeners; the caller dismisses the dialog.
 */
public class MaterialDialog {
	private final Context context;
	private final AlertDialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final TextView positiveView;
	private final TextView negativeView;

	public MaterialDialog(Context context) {
		this.context = context;
		int pad = dp(20);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, dp(8));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.BLACK);
		// Hidden unless setTitle is called, so a dialog without a title leaves no empty gap.
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, dp(12), 0, dp(12));
		root.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// With END gravity and the negative button added first, the positive button sits at the
		// far right.
		buttons.setGravity(Gravity.END);
		negativeView = button();
		positiveView = button();
		buttons.addView(negativeView);
		buttons.addView(positiveView);
		root.addView(buttons);

		// Created but not shown, so the setters can run in any order before show().
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(root);
	}

	private TextView button() {
		TextView b = new TextView(context);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		b.setTextColor(Color.parseColor("#FE581A"));
		b.setPadding(dp(12), dp(10), dp(12), dp(10));
		// Each button stays hidden until its setter gives it text, so an unset button takes no
		// space.
		b.setVisibility(View.GONE);
		return b;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public MaterialDialog setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		// The message view is always visible; if this is never called it shows empty, with only
		// its padding.
		messageView.setText(message);
		return this;
	}

	public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public MaterialDialog setPositiveButton(String text,
			View.OnClickListener listener) {
		positiveView.setText(text);
		// The listener only receives the click; the dialog closes only when the caller calls
		// dismiss().
		positiveView.setOnClickListener(listener);
		positiveView.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setNegativeButton(String text,
			View.OnClickListener listener) {
		negativeView.setText(text);
		negativeView.setOnClickListener(listener);
		negativeView.setVisibility(View.VISIBLE);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
