/*
 * Resets a forgotten password in two server round trips: first a verification code is requested
 * for the entered phone number, then the phone, code and new password are posted. A click on the
 * code button builds a 60-second countdown timer and sends the code request. Only a success reply
 * starts that timer and stores the code from the reply's info object in Code. Submit checks phone,
 * code, password length and confirmation in that order and stops at the first failure with a
 * toast. A successful reset blanks the saved login name and password and replaces this screen with
 * the login screen.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.SPutils;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

/**
 * <p>
 * Description: 重置密码
 */
@InjectLayer(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends Activity {
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private EditText et_phone_number;
	@InjectView
	private EditText et_pw_01;
	@InjectView
	private EditText et_pw_02;
	@InjectView
	private EditText et_code;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_code;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_sumbint;
	/**
	 * Context used for toasts, requests and navigation, including inside the anonymous request
	 * callbacks where this would mean the callback.
	 */
	private Context c = this;
	private CountDownTimer countDownTimer;
	/**
	 * Holds the code taken from the last successful send-code reply; the submit check compares the
	 * typed code against it.
	 */
	private String Code="";

	/**
	 * Handler named in the injection binders above for the back, code and submit views; it
	 * dispatches on the clicked view's id.
	 */
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sumbint:
			if (!Utils.textUtilsIsEmptyET(et_phone_number)) {
				Utils.toast(c, "请输入手机号码!");
				return;
			}
			// Exact, case-sensitive string comparison between the field text and the code stored
			// by sendCode.
			if(!Utils.utilsIsEmptyET(et_code).equals(Code)){
				Utils.toast(c, "请输入正确的验证码!");
				return;
			}
			if (!Utils.textUtilsIsEmptyET(et_pw_01)) {
				Utils.toast(c, "请输入密码!");
				return;
			}
			// A password of five characters is rejected here and one of six passes.
			if (Utils.utilsIsEmptyET(et_pw_01).length() < 6) {
				Utils.toast(c, "请输入大于六位数的密码!");
				return;
			}
			// The confirmation field must equal the first password; only after this does the
			// request go out.
			if (!Utils.utilsIsEmptyET(et_pw_01).equals(Utils.utilsIsEmptyET(et_pw_02))) {
				Utils.toast(c, "请输入正确的密码!");
				return;
			}
			sumbintPassword();
			break;
		case R.id.tv_code:
			if (!Utils.textUtilsIsEmptyET(et_phone_number)) {
				Utils.toast(c, "请输入手机号码!");
				return;
			}
			// 1 * 60 * 1000 = 60000 ms with a 1000 ms tick, so the label counts whole seconds,
			// e.g. 59500 ms left shows "59秒". The timer is only built here; sendCode starts it on
			// success, and each click replaces the previous reference.
			countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					tv_code.setText(millisUntilFinished / 1000 + "秒");
					// Disabling clicks on every tick blocks a second code request until onFinish
					// re-enables the button.
					tv_code.setClickable(false);
				}

				@Override
				public void onFinish() {
					tv_code.setText("获取验证码");
					tv_code.setClickable(true);
				}
			};
			sendCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 忘记密码
	 */
	private void sumbintPassword() {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", et_phone_number.getText().toString().trim());
		params.addBodyParameter("code", et_code.getText().toString().trim());
		// newPsd is taken from the confirmation field, which the submit check has already required
		// to equal the first password.
		params.addBodyParameter("newPsd", et_pw_02.getText().toString().trim());
		httpUtilsApi.sendUrl(c, Consts.FORGET_PASSWORD, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The reply's result field decides the branch; the server message is shown in
					// both branches.
					if (jsonObject.optString("result").equals("success")) {
						Utils.toast(c, jsonObject.optString("message"));
						Utils.startActivity(c, StoreLoginActivity.class);
						finish();
						// finish() only schedules destruction, so the context is still usable for
						// clearing the saved credentials afterwards.
						SPutils.save(c, "name", "");
						SPutils.save(c, "password", "");
					}else{
						Utils.toast(c, jsonObject.optString("message"));
					}
				} catch (Exception e) {
					// Any exception while parsing, including a non-JSON body, ends in the same
					// generic network error toast.
					Utils.toast(c, "网络请求出错!");
				}
			}

			@Override
			public void OnFail(String error) {
				Utils.toast(c, "网络请求出错!");
			}
		});
	}

	/**
	 * 
	 * @function:获取验证码
	 */
	private void sendCode() {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", et_phone_number.getText().toString().trim());
		httpUtilsApi.sendUrl(c, Consts.SEND_CODE, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("result").equals("success")) {
						// The countdown starts only once the server has accepted the request, so a
						// failed send leaves the button clickable.
						countDownTimer.start();
						JSONObject optJSONObject = jsonObject.optJSONObject("info");
						// If info is absent, optJSONObject returns null and the next call throws;
						// the catch below turns that into the error toast.
						Code=optJSONObject.optString("code");
					}else{
						Utils.toast(c, jsonObject.optString("message"));
					}
				} catch (Exception e) {
					Utils.toast(c, "网络请求出错!");
				}
			}

			@Override
			public void OnFail(String error) {
				Utils.toast(c, "网络请求出错!");
			}
		});
	}
}
