/*
 * Shows and dismisses one transition dialog shared across the app through a static field, so
 * show() while one is visible does nothing and hide() from any instance closes it.
 */
package cn.dordanor.manystores.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dordanor.newstores2.R;

/**
 * 显示/隐藏过渡对话框（全局共用一个实例）
 */
@SuppressLint("InflateParams")
public class AlertDialogUtil {
	public static AlertDialog alertDialog = null;
	private Context context;
	
	public AlertDialogUtil(Context context) {
		super();
		this.context = context;
	}

	public void show() {
		try {
			if (alertDialog == null) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.layout_view_transit, null);
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
				alertBuilder.setView(view);
				// Builder.show() both creates and displays the dialog; storing it here is what
				// lets hide() find and dismiss it later.
				alertDialog = alertBuilder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hide() {
		try {
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
