/*
 * Shows account security entries with the stored mobile number and an email address masked, and
 * opens the change-password and change-phone screens. Views are looked up and their text reset in
 * onStart, so returning from another screen rereads the mobile number from PreferencesService.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.newstores2.R;

public class ZhanghuAnquanActivity extends Activity implements
		View.OnClickListener {

	private ImageView back;
	private RelativeLayout changepass;
	private RelativeLayout changephone;
	private CheckBox tuisongcheck;
	private RelativeLayout changeyouxiang;
	private TextView phone;
	private TextView youxiang;
	private PreferencesService preferencesService;
	
	private String mobile="";
	private String email="user@mail.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanhuanquan);
		preferencesService=new PreferencesService(this);
		
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Running init in onStart instead of onCreate refreshes the masked phone each time the
		// screen becomes visible, for example after the phone number is changed.
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);

		phone = (TextView) findViewById(R.id.phone);
		mobile=preferencesService.getname();
		// Keeps the first three characters and everything from index 7 on, so 12345678901 becomes
		// 123****8901; the stored name must be at least 7 characters long or substring throws.
		phone.setText(mobile.substring(0, 3)+"****"+(mobile.substring(7, mobile.length())));
		youxiang = (TextView) findViewById(R.id.youxiang);
		youxiang.setText(email.substring(0,1)+"****"+(email.substring(email.length()-1,email.length())));
		changepass = (RelativeLayout) findViewById(R.id.changepass);
		changephone = (RelativeLayout) findViewById(R.id.changephone);
		changeyouxiang = (RelativeLayout) findViewById(R.id.changeyouxiang);

		back.setOnClickListener(this);
		changepass.setOnClickListener(this);
		changephone.setOnClickListener(this);
		changeyouxiang.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.changepass:
				Intent intent=new Intent(this,XiugaiMimaActivity.class);
				startActivity(intent);
				break;
			case R.id.changephone:
				Intent intent2=new Intent(this,XiugaiPhoneActivity.class);
				// The unmasked mobile number is passed on as the "phone" extra.
				intent2.putExtra("phone", mobile);
			startActivity(intent2);
				break;
		
		default:
			break;
		}
	}

	/**
	 * 获取当前版本名称
	 * 
	 */
	public String getVersion() {
		// Returned when the package lookup throws.
		String versions = "1.0.0";
		try {
			// 管理器
			PackageManager manager = this.getPackageManager();
			// 获取包的信息
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versions = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versions;
	}

}
