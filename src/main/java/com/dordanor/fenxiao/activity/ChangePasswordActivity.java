/*
 * Changes the login password when the "status" extra is "1", and the trade password otherwise,
 * using one three-field form. onCreate picks the title and hints from the status. On submit, the
 * fields are validated in order, then the old and new password are posted with the user id to the
 * matching endpoint. After success, a login-password change clears the saved "password" preference
 * and opens the store login screen, while a trade-password change just finishes this screen.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.SPutils;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码或交易密码
 */
@InjectLayer(R.layout.activity_change_login_password)
public class ChangePasswordActivity extends Activity {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;

	@InjectView
	private TextView tv_title;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_sumbint;

	@InjectView
	private EditText et_01;
	@InjectView
	private EditText et_02;
	@InjectView
	private EditText et_03;

	/**
	 * The "status" extra: "1" picks the login flow on submit, and any other value picks the trade
	 * flow.
	 */
	private String status = "";
	private Context c = this;

	@InjectInit
	protected void onCreate() {
		Intent intent = getIntent();
		status = intent.getStringExtra("status");
		// Only "1" and "2" set the title and hints; any other value keeps the layout's defaults.
		if (intent.getStringExtra("status").equals("1")) {
			tv_title.setText("修改登录密码");
			et_01.setHint("原登录密码");
			et_02.setHint("重新设置密码");
			et_03.setHint("再次确认密码");
		} else if (intent.getStringExtra("status").equals("2")) {
			tv_title.setText("修改交易密码");
			et_01.setHint("原交易密码");
			et_02.setHint("重新设置密码");
			et_03.setHint("再次确认密码");
		}
		
	}

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Both flows run the same validation and differ only in the first message and the
		// endpoint.
		case R.id.tv_sumbint:
			if (status.equals("1")) {
				if (editTextIsEmpty("请输入原登录密码", "请重新密码", "请输入大于六位数的密码", "请再次输入密码")) {
					sumbintPw(Consts.CHANGE_LOGN_PW);
				}
			}else{
				if (editTextIsEmpty("请输入原交易密码", "请重新密码", "请输入大于六位数的密码", "请再次输入密码")) {
					sumbintPw(Consts.CHANGE_TIXIAN_PW);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param url
	 */
	private void sumbintPw(String url) {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("oldPsd", Utils.utilsIsEmptyET(et_01));
		params.addBodyParameter("userid", ConstantValues.UserId);
		// newPsd comes from the confirm field, which validation has already required to equal the
		// new-password field.
		params.addBodyParameter("newPsd", Utils.utilsIsEmptyET(et_03));
		api.sendUrl(c, url, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			
			@Override
			public void OnSuccess(String object) {
				try {
					JSONObject json = new JSONObject(object);
					if (json.optString("result").equals("success")) {
						Utils.toast(c, json.optString("message"));
						// For the login flow, the saved password is blanked and the login screen
						// is started, without finishing this activity.
						if (status.equals("1")) {
							SPutils.save(c, "password", "");
							Utils.startActivity(c, StoreLoginActivity.class);
						}else{
							finish();
						}
					}else{
						Utils.toast(c, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
	 * 校验输入框，不合格时提示对应信息
	 * 
	 * @param result_01
	 * @param result_02
	 * @param result_03
	 * @param result_04
	 * @return 全部通过时为 true
	 */
	private boolean editTextIsEmpty(String result_01, String result_02,
			String result_03, String result_04) {
		// Checks run in order and stop at the first failure, which shows its message and returns
		// false: et_01, then et_02, then et_02 shorter than 6 characters, then et_02 not equal to
		// et_03. For example, "abc12" is rejected even when the confirmation matches, while
		// "abc123" typed twice passes.
		if (!Utils.textUtilsIsEmptyET(et_01)) {
			Utils.toast(c, result_01);
			return false;
		} else if (!Utils.textUtilsIsEmptyET(et_02)) {
			Utils.toast(c, result_02);
			return false;
		} else if (Utils.utilsIsEmptyET(et_02).length() < 6) {
			Utils.toast(c, result_03);
			return false;
		} else if (!Utils.utilsIsEmptyET(et_02).equals(Utils.utilsIsEmptyET(et_03))) {
			Utils.toast(c, result_04);
			return false;
		}
		return true;
	}
}
