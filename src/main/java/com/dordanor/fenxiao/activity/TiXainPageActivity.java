/*
 * Withdrawal form that shows the bank name, card number, holder name and amount from intent
 * extras, then posts an amount and withdrawal password for the current user. Submission requires
 * both input fields to be filled. The reply's result field decides the outcome: success reports
 * result code 1 and closes the screen, while any other value shows the server message and leaves
 * the screen open.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 提现
 */
@InjectLayer(R.layout.ativity_tixian_page)
public class TiXainPageActivity extends Activity {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_sumbint;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView bank_name;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_bank_card_number;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_name;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView tv_price;
	@InjectView
	private EditText et_01;
	@InjectView
	private EditText et_02;
	private Context c = this;

	@InjectInit
	protected void onCreate() {
		Intent intent = this.getIntent();
		// Only non-empty extras replace the text, so a missing one leaves the layout's default in
		// place.
		if (!TextUtils.isEmpty(intent.getStringExtra("bankName"))) {
			bank_name.setText(intent.getStringExtra("bankName"));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("bankCard"))) {
			tv_bank_card_number.setText(intent.getStringExtra("bankCard"));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
			tv_name.setText(intent.getStringExtra("name"));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("price"))) {
			// The amount is shown with a ￥ prefix, e.g. "100.00" becomes "￥100.00".
			tv_price.setText("￥" + intent.getStringExtra("price"));
		}
	}

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sumbint:// 确认提现
			// The amount is checked before the password, so with both empty only the amount prompt
			// appears.
			if (!Utils.textUtilsIsEmptyET(et_01)) {
				Utils.toast(c, "请输入提现金额");
				return;
			}
			if (!Utils.textUtilsIsEmptyET(et_02)) {
				Utils.toast(c, "请输入提密码");
				return;
			}
			sumbintTiXianInfoCallBack();
			break;
		default:
			break;
		}
	}

	/**
	 * @function:确认提现
	 */
	private void sumbintTiXianInfoCallBack() {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		// The user id comes from the shared ConstantValues.UserId rather than from this screen's
		// extras.
		params.addBodyParameter("userid", ConstantValues.UserId);
		// The amount is sent as entered text, with no numeric check in this class.
		params.addBodyParameter("money", Utils.utilsIsEmptyET(et_01));
		params.addBodyParameter("TakeoutPass", Utils.utilsIsEmptyET(et_02));
		httpUtilsApi.sendUrl(c, Consts.TIXAIN, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(String result) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("result").equals("success")) {
						// The result is set before finish so the calling activity receives code 1
						// for a completed withdrawal.
						setResult(1);
						Utils.toast(c, jsonObject.optString("message"));
						finish();
					} else {
						Utils.toast(c, jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON gets the same toast as a network failure.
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
