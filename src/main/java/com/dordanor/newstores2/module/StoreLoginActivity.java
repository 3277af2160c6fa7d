/*
 * Runs the login screen, which offers phone-and-password login and login through QQ, WeChat or
 * Sina Weibo accounts via ShareSDK. Password login posts the mobile number, password and JPush
 * registration id, stores the returned user in ToolApplication, saves the credentials and
 * finishes. Third-party login authorizes a platform, whose listener callbacks are handed to a
 * Handler so that handleMessage runs on the main thread and posts the platform user id and
 * platformType to the union-login endpoint. When no bound account comes back, a dialog lets the
 * user bind a phone with a verification code or go to registration instead. The shared fields
 * platformType, platform, phonestr and yzm carry state from the click handlers into these later
 * callbacks.
 */
package com.dordanor.newstores2.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.LosePassActivity;
import cn.dordanor.manystores.activity.ZhuceActivity;
import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.UserInfo;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, Handler callback and ShareSDK platform listener, so every
 * asynchronous result comes back through methods of this class.
 */
public class StoreLoginActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener {

	/**
	 * Message codes for handleMessage; LOAD_USER_ICON (6) goes through the same switch, so all
	 * these values must stay distinct.
	 */
	private static final int MSG_AUTH_CANCEL = 2;

	private static final int MSG_AUTH_ERROR = 3;

	private static final int MSG_AUTH_COMPLETE = 4;

	public static final int MSG_SHOW_TOAST = 7;

	private Handler handler;

	/**
	 * Set to "1" for QQ, "0" for WeChat or "2" for Sina Weibo on each button press; it is sent as
	 * "type" to the server and passed on to registration.
	 */
	private String platformType;

	/**
	 * Created on the first login or code request and reused after that.
	 */
	private HttpUtils http = null;
	private EditText phone, pass;
	private ImageView back, logo;
	private TextView lose, zhuce, login, qq, sinaweibo, yzm, wechat;
	/**
	 * Null until an authorization completes; handleMessage sets it, and the binding dialog,
	 * checkAndLogin and loadIcon read the user id, name and icon from its database.
	 */
	private Platform platform;
	private PreferencesService preferencesService;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Filled by the dialog's code button before getYzm runs on its thread, and saved after a
	 * successful binding.
	 */
	private String phonestr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		// A Handler built with this activity as its callback on the main thread, so messages sent
		// from platform callbacks reach handleMessage there.
		handler = new Handler(this);
		preferencesService = new PreferencesService(this);
		alertDialogUtil = new AlertDialogUtil(this);
		init();
		// ShareSDK is initialised during onCreate, so this happens before any button press can
		// call ShareSDK.getPlatform.
		initSDK(this);
	}

	private void init() {
		phone = (EditText) findViewById(R.id.phone);
		pass = (EditText) findViewById(R.id.pass);
		back = (ImageView) findViewById(R.id.back);
		logo = (ImageView) findViewById(R.id.logo);
		lose = (TextView) findViewById(R.id.lose);
		zhuce = (TextView) findViewById(R.id.zhuce);
		lose.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login = (TextView) findViewById(R.id.login);
		qq = (TextView) findViewById(R.id.qq);
		sinaweibo = (TextView) findViewById(R.id.sinaweibo);
		wechat = (TextView) findViewById(R.id.wechat);
		zhuce.setOnClickListener(this);
		back.setOnClickListener(this);
		lose.setOnClickListener(this);
		login.setOnClickListener(this);
		qq.setOnClickListener(this);
		wechat.setOnClickListener(this);
		sinaweibo.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Uses the same result code 404 as the back icon, so the caller receives one code
		// whichever way the user leaves.
		setResult(404);
		super.onBackPressed();
	}

	// 接收注册完成后的信息，注册完成即登录成功实现界面跳转
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is RESULT_OK; registration is started with request code 100 from two places, and any
		// OK result closes this screen whatever requestCode is.
		if (-1 == resultCode)
		{
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(404);
			this.finish();
			break;
		case R.id.qq:
			// Each platform button starts authorization and then records its type code; the code
			// is read only when the user-info result is handled.
			Platform qzone = ShareSDK.getPlatform (QQ.NAME);
			authorize(qzone);
			platformType = "1";
			break;
		case R.id.zhuce:
			Intent intentz = new Intent(StoreLoginActivity.this,
					ZhuceActivity.class);
			startActivityForResult(intentz, 100);
			break;
		case R.id.login:
			// This local shadows the phonestr field and is captured by the callback below for
			// saving.
			final String phonestr = phone.getText().toString().trim();
			final String passstr = pass.getText().toString().trim();
			// Both trimmed fields must be non-empty, otherwise only a toast is shown and no
			// request is sent.
			if (!"".equals(phonestr) && !"".equals(passstr)) {
				if (http == null) {
					http = new HttpUtils();
				}
				RequestParams p = new RequestParams();
				// The push registration id goes as "token", with deviceType fixed at "1".
				p.addBodyParameter("token", JPushInterface.getRegistrationID(this));
				p.addBodyParameter("deviceType", "1");
				p.addBodyParameter("password", passstr);
				p.addBodyParameter("mobile", phonestr);
				// The progress dialog is shown here and hidden first thing in both callbacks.
				alertDialogUtil.show();
				http.send(HttpRequest.HttpMethod.POST, Consts.Login_url, p,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception,
												  String msg) {
								alertDialogUtil.hide();
								ToastUtil.show(StoreLoginActivity.this, R.string.http);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								alertDialogUtil.hide();
								try {
									// A result of "success" means the "info" object holds the user
									// JSON; any other result shows "message". A JSON parse error
									// is only printed, after the dialog is already hidden.
									JSONObject json = new JSONObject(responseInfo.result);
									String success = json.optString("result");
									String msgx = json.optString("message");
									if ("success".equals(success)) {

										User user=GsonUtils.JsonToBean(json.optString("info"),User.class);
										ToolApplication.setUser(user);
										preferencesService.savename(phonestr,
												passstr);
										finish();
									} else {
										ToastUtil.show(StoreLoginActivity.this,msgx);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
			else {
				ToastUtil.show(this, "请输入正确的用户名和密码！");
			}
			break;
		case R.id.lose:
			Intent intentl = new Intent(StoreLoginActivity.this,
					LosePassActivity.class);
			startActivity(intentl);
			break;
		case R.id.wechat:
			Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
			authorize(wechat);
			platformType = "0";
			break;
		case R.id.sinaweibo:
			Platform sina = ShareSDK.getPlatform (SinaWeibo.NAME);
			authorize(sina);
			platformType = "2";
			break;
		}
	}

	/** 授权 */
	private void authorize(Platform plat) {
		// A null platform returns without any request, though the caller still sets platformType
		// afterwards.
		if(plat == null) {
			return;
		}

		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(false);
		// The outcome arrives later through onComplete, onError or onCancel with action
		// ACTION_USER_INFOR.
		plat.showUser(null);
	}

	// 执行授权,获取用户信息
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info results are forwarded. The platform name and profile map are packed as
		// [name, res] for handleMessage to unpack in that order.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, not only user-info ones.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_AUTH_ERROR:// 授权失败
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_AUTH_COMPLETE:// 授权成功
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0]; // 用户平台
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1]; // 用户资料
			// Looks the platform up again by name, so the fields below read the authorized account
			// from its database.
			this.setPlatform(platform);

			Map<String,Object> map = new HashMap<>();
			map.put("uid", this.platform.getDb().getUserId() );
			map.put("type", platformType);

			XUtil.Post(Urls.UNIONLOGIN, map, new MyCallBack<NetEntity<User>>(){
				@Override
				public void onSuccess(NetEntity<User> result) {
					super.onSuccess(result);
					// A user counts as bound only when the result is "success" and the info id is
					// not "0"; anything else opens the binding dialog.
					if ("success".equals(result.getResult()) && !result.getInfo().getId().equals("0")){
						ToolApplication.setUser(result.getInfo());
						finish();
					}else {
						final  AlertDialog dlg = new AlertDialog.Builder(StoreLoginActivity.this).create();
						LinearLayout view = (LinearLayout) LayoutInflater.from(StoreLoginActivity.this).inflate(R.layout.dialog_binding, null);
						// Setting an EditText before show lets the dialog window accept
						// soft-keyboard input; the real layout replaces the content after show.
						dlg.setView(new EditText(StoreLoginActivity.this));
						dlg.show();
						dlg.getWindow().setContentView(view);


						final EditText phone = (EditText) view.findViewById(R.id.phone);
						final EditText yanzhengma = (EditText) view.findViewById(R.id.yanzhengma);
						// Stored in the field so TimeCount updates this dialog's code button.
						yzm = (TextView) view.findViewById(R.id.yzm);
						TextView queding = (TextView) view.findViewById(R.id.queding);
						TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
						yzm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								phonestr = phone.getText().toString().trim();
								if (ZhuceActivity.isMobileNO(phonestr)) {
									// Runs getYzm on a new thread, because it prepares a Looper
									// and blocks in Looper.loop until the request ends.
									Thread yzm = new Thread() {
										@Override
										public void run() {
											super.run();
											getYzm();
										}
									};
									yzm.start();
								}
								else {
									ToastUtil.show(StoreLoginActivity.this,
											"请输入正确的手机号码！");
								}
							}
						});
						queding.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The phone must be non-empty and pass isMobileNO, and the code
								// must be non-empty, before uid, type, mobile and verificationCode
								// are posted.
								if (!TextUtils.isEmpty(phone.getText().toString().trim()) && ZhuceActivity.isMobileNO(phone.getText().toString().trim())) {
									if (TextUtils.isEmpty(yanzhengma.getText().toString().trim())) {
										Toast.makeText(StoreLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
									}else {
										Map<String,Object> map = new HashMap<String, Object>();
										map.put("uid", StoreLoginActivity.this.platform.getDb().getUserId() );
										map.put("type", platformType);
										map.put("mobile",phone.getText().toString().trim());
										map.put("verificationCode", yanzhengma.getText().toString().trim());
										XUtil.Post(Urls.BOUND_PHONE, map, new MyCallBack<NetEntity<User>>() {
											@Override
											public void onSuccess(NetEntity<User> result) {
												super.onSuccess(result);
												if ("success".equals(result.getResult())) {
													ToolApplication.setUser(result.getInfo());
													// Saves the phone from the last code request with an
													// empty password.
													preferencesService.savename(phonestr, "");
													finish();
												}
											}
										});
									}
								}
								else {
									ToastUtil.show(StoreLoginActivity.this,
											"请输入正确的手机号码！");
								}
							}
						});
						quxiao.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancelling hands the platform type, id and name to registration;
								// its result returns to onActivityResult with request code 100.
								Intent intentz = new Intent(StoreLoginActivity.this,
										ZhuceActivity.class);
								intentz.putExtra("platformType", platformType);
								intentz.putExtra("platformId", StoreLoginActivity.this.platform.getDb().getUserId());
								intentz.putExtra("platformName", StoreLoginActivity.this.platform.getDb().getPlatformNname());
								startActivityForResult(intentz, 100);
								dlg.dismiss();
							}
						});
					}

				}
			});

			break;
		// Sent by loadIcon after it has written the downloaded icon to picturePath.
		case LOAD_USER_ICON:
			logo.setImageURI(Uri.parse(picturePath));
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * Counts 60000 ms in 1000 ms ticks; for example, 42500 ms left shows 42 seconds.
	 */
	private TimeCount time = new TimeCount(60000, 1000);

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The code button is disabled on every tick and only becomes clickable again when the
			// countdown ends.
			yzm.setClickable(true);
			yzm.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yzm.setClickable(false);
			yzm.setText(millisUntilFinished / 1000 + "秒后获取");

		}
	}

	private String telCode = "";

	private void getYzm() {
		// Each call runs on a fresh thread, so prepare is called once per thread. Both callbacks
		// call quitSafely, which ends Looper.loop below and lets the thread finish.
		Looper.prepare();
		final Looper looper = Looper.myLooper();

		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		// Requests a code for the phone in the phonestr field with useType "2".
		p.addBodyParameter("useType", "2");
		p.addBodyParameter("mobile", phonestr);
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(StoreLoginActivity.this, R.string.http);
						looper.quitSafely();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							String success = json.optString("result");
							String msgx = json.optString("message");
							if ("success".equals(success)) {
								// The countdown starts only when the server reports success, and
								// the "info" value is kept in telCode.
								time.start();
								ToastUtil.show(StoreLoginActivity.this, msgx);
								telCode = json.optString("info");
							} else {
								ToastUtil.show(StoreLoginActivity.this, msgx);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						looper.quitSafely();
					}
				});

		Looper.loop();
	}

	// 存储取得的用户信息
	private static final String PICTURE_NAME = "userIcon.jpg";
	private static final int INTENT_ACTION_PICTURE = 8;
	private static final int INTENT_ACTION_CAREMA = 9;
	private static final int INTENT_ACTION_CROP = 10;
	/**
	 * Message code for the icon-loaded case in handleMessage.
	 */
	private static final int LOAD_USER_ICON = 6;
	/**
	 * Filled from the platform account by checkAndLogin; loadIcon replaces its icon URL with the
	 * local file path.
	 */
	private UserInfo userInfo = new UserInfo();

	private static final int SHOW_PROGRESS_DIALOG = 5;

	private String picturePath;

	/**
	 * Copies gender, icon, name and id from the authorized platform, puts the id into the phone
	 * field, starts the icon download when there is an icon URL, and prepares userIcon.jpg under
	 * external storage at <package>/download.
	 */
	private void checkAndLogin() {

		if (this.platform != null) {

			// Only "m" maps to BOY; every other gender value maps to GIRL.
			if (this.platform.getDb().getUserGender().equals("m")) {
				userInfo.setUserGender(UserInfo.Gender.BOY);
				this.getString(R.string.tpl_boy);
			}
			else {
				userInfo.setUserGender(UserInfo.Gender.GIRL);
				this.getString(R.string.tpl_girl);
			}

			userInfo.setUserIcon(this.platform.getDb().getUserIcon());
			userInfo.setUserName(this.platform.getDb().getUserName());
			userInfo.setUserNote(this.platform.getDb().getUserId());
		}

		// 注册手机号码：
		phone.setText(userInfo.getUserNote());

		// 注册用户图像：
		if (!TextUtils.isEmpty(userInfo.getUserIcon())) {
			this.loadIcon();
		}

		// 照片存储位置：

		if (Environment.getExternalStorageState().equals("mounted")) {

			String thumPicture = android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/"
					+ getPackageName() + "/download";
			File pictureParent = new File(thumPicture);
			File pictureFile = new File(pictureParent, PICTURE_NAME);
			// The directory and the file are created when missing; a failure is only printed and
			// the path is still recorded.
			if (!pictureParent.exists()) {
				pictureParent.mkdirs();
			}

			try {
				if (!pictureFile.exists()) {
					pictureFile.createNewFile();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			picturePath = pictureFile.getAbsolutePath();

			Log.e("picturePath ==>>", picturePath);
		}
		else {
			Log.e("change user icon ==>>", "there is not sdcard!");
		}

	}

	/**
	 * 加载用户头像
	 */
	public void loadIcon() {
		// Downloads the platform icon on a background thread, decodes it, writes it as a JPEG at
		// quality 100 to picturePath, then posts LOAD_USER_ICON through UIHandler so that
		// handleMessage shows the file on the main thread. Any exception stops the work after
		// printing it.
		final String imageUrl = this.platform.getDb().getUserIcon();
		new Thread(new Runnable() {
			public void run() {
				URL picUrl;
				try {
					picUrl = new URL(imageUrl);
					// 获得连接
					Bitmap userIcon = BitmapFactory.decodeStream(picUrl
							.openStream());
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(picturePath);
						userIcon.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					finally {
						try {
							out.flush();
							out.close();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 添加用户头像：
					StoreLoginActivity.this.userInfo
							.setUserIcon(StoreLoginActivity.this.picturePath);
					Message msg = new Message();
					msg.what = LOAD_USER_ICON;
					UIHandler.sendMessage(msg, StoreLoginActivity.this);

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 设置登陆信息
	 */

	public void setPlatform(String platName) {
		// Replaces the current platform with the ShareSDK instance registered under this name.
		this.platform = ShareSDK.getPlatform ( platName);
	}

	/**
	 * 初始化方法，最好在程式开始功能明显界面即显示
	 */
	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}
}
