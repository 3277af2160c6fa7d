/*
 * Wraps xUtils HttpUtils. sendUrl maps a method name to an HttpMethod, optionally shows a progress
 * dialog, and sends the request with or without body parameters. On either outcome it dismisses
 * the dialog if it was shown, then passes the response body or the failure message to the
 * listener. Each instance creates its dialog once and reuses it.
 */
package com.dordanor.fenxiao.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * http接口
 * 
 */
@SuppressLint("DefaultLocale")
public class HttpUtilsApi {

	/**
	 * Created on the first sendUrl call with isShow true and shown again on later calls from the
	 * same instance.
	 */
	private Dialog dialog;
	private View dialogView;

	private HttpUtils httpUtils = new HttpUtils();

	public interface URLSuccessListenter {

		public void OnSuccess(String result);

		public void OnFail(String result);
	}

	/**
	 * Returns a new dialog on each call. Touching outside it does not close it.
	 */
	public Dialog makeProgressDialog(Context context) {

		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载数据...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void sendUrl(final Context context, String url, String urlMethod,
			RequestParams params, final boolean isShow,
			final URLSuccessListenter listenter) {
		if (isShow) {
			if (dialog == null) {
				dialog = makeProgressDialog(context);
				dialog.show();
			} else {
				dialog.show();
			}
		}
		HttpRequest.HttpMethod method = null;
		// Upper-casing makes the match case-insensitive, so callers' "post" selects POST.
		urlMethod = urlMethod.toUpperCase();
		if ("POST".equals(urlMethod)) {
			method = HttpRequest.HttpMethod.POST;
		} else if ("GET".equals(urlMethod)) {
			method = HttpRequest.HttpMethod.GET;
		}
		// With null params the overload without a RequestParams argument is used; both branches
		// handle callbacks the same way.
		if (params != null) {
			httpUtils.send(method, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// isShow is the captured argument. When true, dialog was assigned before
					// sending, so dismiss has a target.
					if (isShow) {
						dialog.dismiss();
					}
					if (listenter != null) {
						listenter.OnFail(arg1);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (isShow) {
						dialog.dismiss();
					}
					if (listenter != null) {
						// arg0.result is the response body as a string, which the fragments then
						// parse as JSON.
						listenter.OnSuccess(arg0.result);
					}
				}
			});
		} else {
			httpUtils.send(method, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (isShow) {
						dialog.dismiss();
					}
					if (listenter != null) {
						listenter.OnFail(arg1);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (isShow) {
						dialog.dismiss();
					}
					if (listenter != null) {
						listenter.OnSuccess(arg0.result);
					}
				}
			});
		}
	}
}
