/*
 * Displays the profile fields passed in as intent extras and routes to password change or logout.
 * The login-password and transaction-password rows both open ChangePasswordActivity and differ
 * only in the status extra, "1" or "2". Logout starts the login screen, blanks the saved name and
 * password, clears the application user and finishes the activities of this task affinity.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.SPutils;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;

/**
 * <p>
 * Description:我的信息
 */
@SuppressLint("NewApi")
@InjectLayer(R.layout.activity_myinfo)
public class MyInfoActivity extends Activity {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_change_loging_pw;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_jiaoyi;
	@InjectView
	private TextView tv_account;
	@InjectView
	private TextView tv_name;
	@InjectView
	private TextView tv_card_number;
	@InjectView
	private TextView tv_bank_name;
	@InjectView
	private TextView tv_bank_user_name;
	@InjectView
	private TextView tv_bank_card;
	@InjectView
	private TextView tv_recommend;
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private ImageView iv_logo;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private TextView finish_login;
	private Context c = this;

	@InjectInit
	protected void onCreate() {
		tv_title.setText("个人资料");
		Intent intent = this.getIntent();
		// Each text comes straight from an extra with the matching key, so the launching screen
		// must supply all seven.
		tv_account.setText(intent.getStringExtra("account"));
		tv_name.setText(intent.getStringExtra("name"));
		tv_card_number.setText(intent.getStringExtra("cardNumber"));
		tv_bank_name.setText(intent.getStringExtra("bankName"));
		tv_bank_user_name.setText(intent.getStringExtra("bankUserName"));
		tv_bank_card.setText(intent.getStringExtra("bankCard"));
		tv_recommend.setText(intent.getStringExtra("recommend"));
	}

	private void onClick(View v) {
		// Built before the switch but only started by the two password rows, which set status to
		// tell the target which password to change.
		Intent intent = new Intent(c, ChangePasswordActivity.class);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_change_loging_pw:
			intent.putExtra("status", "1");
			startActivity(intent);
			break;
		case R.id.rl_jiaoyi:
			intent.putExtra("status", "2");
			startActivity(intent);
			break;
		case R.id.finish_login:// 退出登录
			// Order: the login screen is started, then the saved credentials and in-memory user
			// are cleared, then finishAffinity closes the current activity stack.
			Utils.startActivity(c, StoreLoginActivity.class);
			SPutils.save(c, "name", "");
			SPutils.save(c, "password", "");
			com.dordanor.fenxiao.app.ToolApplication.setUser(null);
			finishAffinity();
			break;
		default:
			break;
		}
	}
}
