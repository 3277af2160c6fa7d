/*
 * Shows the screen titled 分销管理. On init it posts the logged-in user id to Consts.FENXIAO_MONEY.
 * From the reply it writes the sellMoney and dividendMoney amounts, each prefixed with "￥", into
 * two TextViews and into static ConstantValues fields that outlive the activity. The clickable
 * views share one onClick, which closes the screen or opens the fans, withdrawal,
 * commission-record or QR-code screens.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 说明： 三级分销代码
 *
 */
@InjectLayer(R.layout.activity_sanji_fenxiao)
public class SanJiFenXiaoActivity extends Activity {

	private Context c = SanJiFenXiaoActivity.this;

	/**
	 * The binders send clicks on these views to the private onClick method below.
	 */
	@InjectView(binders = {
	@InjectBinder(listeners = OnClick.class, method = "onClick") })
	private ImageView qr_code, iv_fensi, iv_tixian, iv_chouyong;

	@InjectView(binders = {
	@InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;

	@InjectView
	private TextView tv_title, tv_money_01, tv_money_02;

	@InjectInit
	protected void onCreate() {
		tv_title.setText("分销管理");
		initData();
	}

	private void initData() {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userId", ToolApplication.getLoginUserId());
		httpUtilsApi.sendUrl(c, Consts.FENXIAO_MONEY, "post", rp, true,
				new HttpUtilsApi.URLSuccessListenter() {

					@Override
					public void OnSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Only a "success" result fills the amounts; otherwise the server's
							// message is toasted.
							if (jsonObject.optString("result").equals(
									"success")) {
								JSONObject jsob = jsonObject
										.optJSONObject("info");
								// optString returns "" for a missing key, so sellMoney "12.5"
								// shows "￥12.5" while an absent value shows just "￥".
								ConstantValues.SELLMONEY = "￥"
										+ jsob.optString("sellMoney");
								ConstantValues.DIVIDENDMONEY = "￥"
										+ jsob.optString("dividendMoney");
								tv_money_01.setText("￥"
										+ jsob.optString("sellMoney"));
								tv_money_02.setText("￥"
										+ jsob.optString("dividendMoney"));
							} else {
								Utils.toast(c, jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON gets the same generic toast as a
							// network failure.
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

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.iv_fensi:// 我的粉丝
			Utils.startActivity(c, MyFansActivity.class);
			break;
		case R.id.iv_tixian:// 提现
			Utils.startActivity(c, TixianActivity.class);
			break;
		case R.id.iv_chouyong:// 抽佣记录
			// The commission record reuses YuEBianGengDetailActivity, passing a title and
			// recordType "2".
			Intent intent = new Intent(c, YuEBianGengDetailActivity.class);
			intent.putExtra("name", "抽佣记录");
			intent.putExtra("recordType", "2");
			startActivity(intent);
			break;

		case R.id.qr_code:// 二维码推广
			// Opens a WebViewActivity with ConstantValues.QRCODE as its info extra; nothing in
			// this class sets that value.
			Intent qrcode = new Intent(c, WebViewActivity.class);
			qrcode.putExtra("name", "推广链接");
			qrcode.putExtra("info", ConstantValues.QRCODE);
			startActivity(qrcode);
			break;
		}
	}

}
