/*
 * Registers a new account by phone number. The user requests an SMS code, then fills in a
 * password, a nickname and an optional referral code. Submitting sends a registration POST and, if
 * it succeeds, a login POST with the same number and password. The number that received the code
 * is kept in phonestr, and register stops unless the number field still matches it. Platform id,
 * name and type from the launching intent prefill the nickname and are sent with the registration
 * when present. A successful login stores the user in ToolApplication, saves the credentials and
 * finishes with RESULT_OK.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuceActivity extends Activity implements View.OnClickListener,Handler.Callback{

	/**
	 * Loading dialog shown while a request chain runs and hidden in its success or failure
	 * callbacks.
	 */
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Created by whichever of register or getYzm runs first, then reused for every later request.
	 */
	private HttpUtils http;
	private TextView wancheng,yzm;
	private EditText phone,pass,yanzhengma,nickname,tv_tuijian_phone;
	private ImageView back;
	/**
	 * phonestr holds the number captured when the code button was last pressed with a valid
	 * number, and register compares the current field with it. telCode receives the info field of
	 * a successful code response.
	 */
	private String phonestr="",telCode="";
	private TextView xieyi;
	private CheckBox check;
	private TimeCount time;
	private PreferencesService preferencesService;
	/**
	 * Extras from the launching intent. Each may be null, and then type and uid are left out of
	 * the registration.
	 */
	private String platformId,platformName ,platformType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		
		
		platformId=getIntent().getStringExtra("platformId");
		platformName=getIntent().getStringExtra("platformName");
		platformType=getIntent().getStringExtra("platformType");
		
		preferencesService = new PreferencesService(this);
		alertDialogUtil= new AlertDialogUtil(this);
		// Runs 60 s in one-second ticks, and it is started only after the server accepts a code
		// request.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		init();
		
		// Must come after init because nickname is bound there. A null platformName leaves the
		// field empty.
		nickname.setText(platformName);
	}
	private void init() {
		phone = (EditText) findViewById(R.id.phone);
		pass = (EditText) findViewById(R.id.pass);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		tv_tuijian_phone = (EditText) findViewById(R.id.tv_tuijian_phone);
		nickname =(EditText) findViewById(R.id.nickname);
		back = (ImageView) findViewById(R.id.back);
		yzm = (TextView) findViewById(R.id.yzm);
		wancheng = (TextView) findViewById(R.id.wancheng);
		xieyi = (TextView) findViewById(R.id.xieyi);
		check = (CheckBox) findViewById(R.id.check);
		wancheng.setOnClickListener(this);
		back.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		yzm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yzm://验证码
			// Captured here so that register can later require the submitted number to be the one
			// the code was sent to.
			phonestr = phone.getText().toString().trim();
			if (isMobileNO(phonestr)) {
				// getYzm blocks in Looper.loop until its request ends, so it runs on its own
				// thread instead of the one handling clicks.
				new Thread(){
					public void run() {
						super.run();
						getYzm();
					}
				}.start();
			} else {
				ToastUtil.show(this, "请输入正确的手机号码！");
			}
			break;
		case R.id.wancheng:
			// Registration goes through message 7, which handleMessage turns into a call to
			// register.
			UIHandler.sendEmptyMessage(7, this);
			break;
		case R.id.xieyi:
			
			Intent intent = new Intent(this, MyWebView.class);
			intent.putExtra("title", "软件许可及服务协议");
			intent.putExtra("url", Consts.RuanjianXieyi);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			register();
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Checks the form in a fixed order and stops with a toast at the first failure. It rejects an
	 * empty number, code or password, then a trimmed password outside 6 to 20 characters ("abc12"
	 * with 5 fails). Next come the agreement box, the number matching the one the code was sent
	 * to, an empty nickname and a nickname of two characters or fewer. Only then is the
	 * registration posted, and the dialog stays up until the chained login ends.
	 */
	public void register() {
		String phonestr1 = phone.getText().toString().trim();
		final String passstr = pass.getText().toString().trim();
		final String yzm = yanzhengma.getText().toString().trim();
		String nickName = nickname.getText().toString().trim();

		if ("".equals(phonestr1) || "".equals(yzm) || "".equals(passstr)) {
			ToastUtil.show(this, "输入项不能为空！");
			return;
		}
		if (passstr.length() < 6 || passstr.length() > 20) {
			ToastUtil.show(this, "请输入长度为6到20位的密码！");
			return;
		}
		
		if(!check.isChecked()){
			ToastUtil.show(this, "请勾选并同意软件许可及服务协议！");
			return ;
		}
		if (!phonestr1.equals(phonestr)) {
			ToastUtil.show(this, "请输入收到验证码的手机号！");
			return;
		}
		
		if(TextUtils.isEmpty(nickName)){
			ToastUtil.show(this, "请输入昵称!");
			return;
		}
		
		if(nickName.length() <=2 ){
			ToastUtil.show(this, "请输入大于两位数的昵称!");
			return;
		}

		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		p.addBodyParameter("verificationCode", yzm);

		// The nickname is URL-encoded as UTF-8 before being added. If encoding throws, the
		// parameter is left out.
		try {
		    p.addBodyParameter("nickname", URLEncoder.encode(nickName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		p.addBodyParameter("password", passstr);
		// The referral field is sent even when it is empty.
		p.addBodyParameter("recommend", tv_tuijian_phone.getText().toString().trim());//推荐码
		p.addBodyParameter("mobile", phonestr1);
		if(!TextUtils.isEmpty(platformType)){
			p.addBodyParameter("type", platformType);
		}
		if(!TextUtils.isEmpty(platformId)){
			p.addBodyParameter("uid", platformId);
		}

		
		
		
		
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.Zhuce_url, p, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				alertDialogUtil.hide();
				ToastUtil.show(ZhuceActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String success = json.optString("result");
					String message = json.optString("message");
					// On success the dialog stays visible and a login request follows with the
					// same password. phonestr equals the submitted number here because register
					// checked it.
					if ("success".equals(success)) {
						ToastUtil.show(ZhuceActivity.this, message);
						if (http == null) {
							http = new HttpUtils();
						}
						RequestParams p = new RequestParams();
						p.addBodyParameter("deviceType", "1");
						p.addBodyParameter("password", passstr);
						p.addBodyParameter("mobile", phonestr);
						http.send(HttpRequest.HttpMethod.POST, Consts.Login_url, p, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								alertDialogUtil.hide();
								ToastUtil.show(ZhuceActivity.this, R.string.http);
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								alertDialogUtil.hide();
								try {
									JSONObject json = new JSONObject(responseInfo.result);
									String success = json.optString("result");
									String message = json.optString("message");
									// A successful login parses info into a User and makes it the
									// current user. It then saves number and password to
									// preferences and returns RESULT_OK to the caller.
									if ("success".equals(success)) {
										User user = GsonUtils.JsonToBean(json.optString("info"), User.class);
										ToolApplication.setUser(user);
										preferencesService.savename(phonestr, passstr);
										setResult(RESULT_OK);
										finish();
									} else {
										ToastUtil.show(ZhuceActivity.this, message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						alertDialogUtil.hide();
						ToastUtil.show(ZhuceActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * When the 60 s run ends, the button becomes clickable again and gets its original label
		 * back.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			yzm.setClickable(true);
			yzm.setText("获取验证码");
		}

		/**
		 * Each tick keeps the button disabled and shows whole seconds left by integer division, so
		 * 59500 ms shows 59.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yzm.setClickable(false);
			yzm.setText((millisUntilFinished / 1000) + "秒后获取");
		}
	}
	/**
	 * Accepts exactly 11 digits starting with 1. For example, 12345678901 matches, while a
	 * 10-digit string or one starting with 2 does not. The pattern is compiled on every call.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * 获取验证码
	 */
	private void getYzm() {
		// Runs on the worker thread started in onClick. It prepares a Looper for that thread,
		// sends the request, then blocks in Looper.loop until a callback calls quitSafely, after
		// which the thread can finish.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		p.addBodyParameter("useType", "1");//使用类型，注册为1
		p.addBodyParameter("mobile", phonestr);
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, p, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				alertDialogUtil.hide();
				looper.quitSafely();
				ToastUtil.show(ZhuceActivity.this, R.string.http);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				looper.quitSafely();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String success = json.optString("result");
					String message = json.optString("message");
					if ("success".equals(success)) {
						// The countdown starts only on a success result, so a rejected request
						// leaves the button clickable.
						time.start();
						ToastUtil.show(ZhuceActivity.this, message);
						telCode = json.optString("info");
					} else {
						ToastUtil.show(ZhuceActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Looper.loop();
	}
}
