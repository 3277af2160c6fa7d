/*
 * Shows the personal centre screen. When the view is created it hides the back control, sets the
 * title and posts the current user id to the user-info endpoint. A successful reply fills the text
 * views and stores bank, name, phone, card and referral strings in fields. onClick later passes
 * those strings as extras to the withdrawal and profile screens. The withdrawal page is started
 * for a result, and its return triggers a fresh user-info request, so the shown balance is
 * reloaded after a withdrawal.
 */
package com.dordanor.fenxiao.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.activity.AwardActivity;
import com.dordanor.fenxiao.activity.JinJiActivity;
import com.dordanor.fenxiao.activity.MyInfoActivity;
import com.dordanor.fenxiao.activity.TiXainPageActivity;
import com.dordanor.fenxiao.activity.TiXianActivity;
import com.dordanor.fenxiao.activity.TuigGungActivity;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.HttpUtilsApi.URLSuccessListenter;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 * 
 */
public class MinFragment extends Fragment {
	@InjectView
	private TextView tv_update_time;
	@InjectView
	private TextView tv_title;
	@InjectView
	private TextView tv_price;
	@InjectView
	private TextView tv_fene;
	@InjectView
	private TextView tv_stuffNum;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_jinji;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_award_list;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_tixian_list;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_tuigang;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_tixian_page;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout my_info;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_guanyu;

	@InjectView
	private TextView tv_grade;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_min, container, false);
		// The annotated view fields are never assigned anywhere else, so this call must run before
		// the view is returned. onViewCreated then uses those fields through initView.
		Handler_Inject.injectFragment(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has injected the views, so initView can touch them.
		initView();
	}

	private void initView() {
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("个人中心");
		// The request is asynchronous. Until it succeeds, the cached strings keep their empty
		// defaults, and tapping a row sends empty extras.
		getUserInfo();
	}

	/**
	 * 
	 * 获取个人信息
	 */
	private void getUserInfo() {
		// A new HttpUtilsApi per call gives each request its own progress dialog. Passing true
		// makes it show while the request runs.
		HttpUtilsApi utils = new HttpUtilsApi();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userid", ConstantValues.UserId);
		utils.sendUrl(getActivity(), Consts.USER_INFO, "post", p, true,
				new URLSuccessListenter() {

					@Override
					public void OnSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// optString yields an empty string for a missing key, so any reply
							// whose result is not exactly "success" falls to the else branch and
							// toasts the server's message.
							if (jsonObject.optString("result").equals("success")) {
								JSONObject optJSONObject = jsonObject
										.optJSONObject("info");
								tv_price.setText(optJSONObject
										.optString("totalPrice"));
								tv_fene.setText(optJSONObject
										.optString("shareCount"));
								tv_grade.setText(optJSONObject.optString("grade"));
								tv_stuffNum.setText(optJSONObject
										.optString("stuffNum"));
								tv_update_time.setText(optJSONObject
										.optString("UpdateTime"));
								// These values are only stored here; onClick reads them when it
								// builds intents for the withdrawal and profile screens.
								bankName = optJSONObject.optString("bankName");
								bankCard = optJSONObject.optString("bankCard");
								name = optJSONObject.optString("name");
								price = optJSONObject.optString("price");
								phone = optJSONObject.optString("phone");
								cardNumber = optJSONObject
										.optString("cardNumber");
								recommend = optJSONObject
										.optString("recommend");
								bankUserName = optJSONObject
										.optString("bankUserName");
							} else {
								Utils.toast(getActivity(),
										jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.toast(getActivity(), "网络请求出错!");
						}
					}

					@Override
					public void OnFail(String result) {
						Utils.toast(getActivity(), "网络请求出错!");
					}
				});
	}

	/**
	 * Empty-string defaults keep the intent extras non-null before the first successful reply.
	 */
	private String bankName = "";
	private String bankCard = "";
	private String name = "";
	private String price = "";
	private String phone = "";
	private String cardNumber = "";
	private String recommend = "";
	private String bankUserName = "";

	/**
	 * Private, and reached through the InjectBinder method name "onClick" on each bound layout.
	 * The switch picks the screen by view id. iv_back is bound to this method but has no case, so
	 * a click on it does nothing.
	 */
	private void onClick(View v) {
		switch (v.getId()) {
		// 奖励列表
		case R.id.rl_award_list:
			Utils.startActivity(getActivity(), AwardActivity.class);
			break;
		// 提现
		case R.id.rl_tixian_page:
			Intent intent = new Intent(getActivity(), TiXainPageActivity.class);
			intent.putExtra("bankName", bankName);
			intent.putExtra("bankCard", bankCard);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			// Request code 1 is the only one onActivityResult handles, so returning from this page
			// refetches user info.
			startActivityForResult(intent, 1);
			break;
		case R.id.my_info:
			Intent intent2 = new Intent(getActivity(), MyInfoActivity.class);
			// The phone string is sent under the key "account", not "phone".
			intent2.putExtra("account", phone);
			intent2.putExtra("name", name);
			intent2.putExtra("cardNumber", cardNumber);
			intent2.putExtra("bankName", bankName);
			intent2.putExtra("bankUserName", bankUserName);
			intent2.putExtra("bankCard", bankCard);
			intent2.putExtra("recommend", recommend);
			startActivity(intent2);
			break;
		// 晋级
		case R.id.rl_jinji:
			Utils.startActivity(getActivity(), JinJiActivity.class);
			break;
		// 提现列表
		case R.id.rl_tixian_list:
			Utils.startActivity(getActivity(), TiXianActivity.class);
			break;
		// 推广
		case R.id.rl_tuigang:
			Utils.startActivity(getActivity(), TuigGungActivity.class);
			break;
		case R.id.rl_guanyu:
			Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
			intent3.putExtra("name", "关于们");
			// The page address is Consts.URL with "about.aspx" appended.
			intent3.putExtra("info", Consts.URL + "about.aspx");
			startActivity(intent3);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so even a cancelled withdrawal page causes a reload.
		switch (requestCode) {
		case 1:
			getUserInfo();
			break;
		}
	}
}
