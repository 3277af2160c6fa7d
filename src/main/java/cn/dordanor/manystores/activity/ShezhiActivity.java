/*
 * Settings screen: shows the app version, toggles push notifications, opens account security or
 * the about page, and logs out. The push checkbox starts from the "ispush" extra; each change
 * posts the new state to the server and stops or resumes JPush. Logout, after confirmation, clears
 * the stored user and saved name, removes Weibo, WeChat and QQ authorizations, opens the login
 * screen, and finishes with result code 404.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
@SuppressLint("InflateParams")
public class ShezhiActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private RelativeLayout zhanghuanquan, guanyumin;
	private TextView tuichu;
	private PreferencesService preferencesService;
	private CheckBox tuisongcheck;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		preferencesService = new PreferencesService(this);
		init();
		// The extra is read as "1" for on and "2" for off, while sumbint sends "1" or "0". The
		// listener is attached in init(), so if the box starts unchecked, setChecked(true) here
		// fires it and re-sends "1" and resumes JPush.
		if (getIntent().getStringExtra("ispush").equals("1")) {
			tuisongcheck.setChecked(true);
		} else if (getIntent().getStringExtra("ispush").equals("2")) {
			tuisongcheck.setChecked(false);
		}

	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		version=(TextView) findViewById(R.id.version);
		// Falls back to "1.0.0" when the package lookup throws.
		version.setText(getVersion());
		tuichu = (TextView) findViewById(R.id.tuichu);
		zhanghuanquan = (RelativeLayout) findViewById(R.id.zhanghuanquan);
		guanyumin = (RelativeLayout) findViewById(R.id.guanyumin);
		guanyumin.setOnClickListener(this);
		back.setOnClickListener(this);
		zhanghuanquan.setOnClickListener(this);
		tuichu.setOnClickListener(this);
		tuisongcheck = (CheckBox) findViewById(R.id.tuisongcheck);
		tuisongcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					sumbint("1");
					JPushInterface.resumePush(ShezhiActivity.this);
				} else {
					sumbint("0");
					JPushInterface.stopPush(ShezhiActivity.this);
				}
			}
		});
	}

	/**
	 * POSTs userid and isPush to IS_PUSH. A "success" result triggers no further action; only a
	 * parse error or OnFail shows the network-error toast.
	 */
	protected void sumbint(String state) {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ToolApplication.getLoginUserId());
		params.addBodyParameter("isPush", state);
		api.sendUrl(this, Consts.IS_PUSH, "post", params, false,
				new HttpUtilsApi.URLSuccessListenter() {

					@Override
					public void OnSuccess(String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);

							String result = jsonObj.optString("result");

							if (result.equals("success")) {

							}

						} catch (JSONException e) {
							e.printStackTrace();
							Utils.toast(ShezhiActivity.this, "网络请求出错!");
						}
					}

					@Override
					public void OnFail(String error) {
						Utils.toast(ShezhiActivity.this, "网络请求出错!");
					}
				});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.zhanghuanquan:
			// Account security needs a login; without one the user is sent to the login screen
			// instead.
			if (ToolApplication.checkUserLogin()) {
				Intent intent = new Intent(this, ZhanghuAnquanActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, StoreLoginActivity.class);
				startActivity(intent);
			}

			break;
		// The about page is shown in MyWebView using the title and URL extras.
		case R.id.guanyumin:
			Intent intentd = new Intent(this, MyWebView.class);
			intentd.putExtra("title", "关于我们");
			intentd.putExtra("url", Consts.GUANYU);
			startActivity(intentd);
			break;

		case R.id.tuichu:
			// Logout needs a logged-in user; otherwise only a toast is shown.
			if (ToolApplication.checkUserLogin()) {
				final AlertDialog dlg2 = new AlertDialog.Builder(this).create();
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.dialog_shanchu, null);
				dlg2.setView(getLayoutInflater().inflate(
						R.layout.dialog_shanchu, null));
				dlg2.show();
				// As on the payment screen, the visible content is view2, so its buttons are the
				// ones wired below.
				dlg2.getWindow().setContentView(view2);
				TextView title = (TextView) view2.findViewById(com.jude.utils.R.id.title);
				title.setText("确认退出账号?");
				TextView queding = (TextView) view2.findViewById(R.id.queding);
				TextView quxiao = (TextView) view2.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg2.dismiss();

					}
				});
				queding.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dlg2.dismiss();
						// Clears the in-memory user and overwrites the saved name with empty
						// strings.
						ToolApplication.setUser(null);
						preferencesService.savename("", "");
						// Each third-party platform account is removed only if its authorization
						// is currently valid.
						Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
						if (plat.isAuthValid()) {
							plat.removeAccount(true);
						}
						Platform plat1 = ShareSDK.getPlatform(Wechat.NAME);
						if (plat1.isAuthValid()) {
							plat1.removeAccount(true);
						}
						Platform plat2 = ShareSDK.getPlatform(QQ.NAME);
						if (plat2.isAuthValid()) {
							plat2.removeAccount(true);
						}

						Utils.startActivity(ShezhiActivity.this,
								StoreLoginActivity.class);
						// Sets result code 404 for the launching activity before this screen
						// finishes.
						setResult(404);
						finish();

					}
				});

			} else {
				ToastUtil.show(ShezhiActivity.this, "您还没有登录哦！");
			}

			break;
		}
	}

	/**
	 * Returns the installed versionName, or "1.0.0" if the lookup throws.
	 */
	public String getVersion() {
		String versions = "1.0.0";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			
			versions = info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versions;
	}

}
