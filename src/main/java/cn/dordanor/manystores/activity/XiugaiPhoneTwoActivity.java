/*
 * Second screen for changing the bound phone number. The user types a new number, requests a code
 * for it, then submits the new number, the code and the login password. The code request works
 * like the first screen's getYzm, on a worker thread with its own Looper. Here it sends the typed
 * number, and only after isMobileNO accepts it. Submitting needs all three fields non-empty. On a
 * success reply it stores the new number and password through PreferencesService, finishes, and
 * posts MainSendEvent("1") so the first screen closes too. The 60-second TimeCount locks the code
 * button after each successful request.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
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

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class XiugaiPhoneTwoActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView yanzhengma;
	private TextView tijiao;
	private TimeCount time;
	/**
	 * Number used by the code request; copied from the input when the code button is tapped,
	 * before getYzm reads it on the worker thread.
	 */
	private String phonestr = "";
	private String telCode = "";
	private EditText shoujihaoma;
	private EditText yanzhengmaedit;
	private EditText mima;
	private AlertDialogUtil alertDialogUtil;
	private HttpUtils http;
	/**
	 * Supplies the old number for the change request and stores the new login after success.
	 */
	private PreferencesService preferencesService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xigaiphonetwo);
		alertDialogUtil = new AlertDialogUtil(this);
		// 60 seconds in total, ticking every second.
		time = new TimeCount(60000, 1000);
		preferencesService = new PreferencesService(this);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		yanzhengma = (TextView) findViewById(R.id.yanzhengma);
		tijiao = (TextView) findViewById(R.id.tijiao);
		shoujihaoma = (EditText) findViewById(R.id.shoujihaoma);
		yanzhengmaedit = (EditText) findViewById(R.id.yanzhengmaedit);
		mima = (EditText) findViewById(R.id.mima);
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		yanzhengma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yanzhengma:
			// Read on the main thread and kept in the field, so the worker thread sends exactly
			// the value that passed isMobileNO.
			phonestr = shoujihaoma.getText().toString().trim();
			if (isMobileNO(phonestr)) {
				new Thread() {
					public void run() {
						super.run();
						getYzm();
					};
				}.start();
			} else {
				ToastUtil.show(this, "请输入正确的手机号码！");
			}
			break;
		case R.id.tijiao:
			// This local shadows the phonestr field; it is final so the response callback can save
			// it.
			final String phonestr = shoujihaoma.getText().toString().trim();
			String yzm = yanzhengmaedit.getText().toString().trim();
			final String mimastr = mima.getText().toString().trim();
			// Only empty fields are rejected here; the code itself is sent for the server to
			// verify.
			if (!"".equals(phonestr) && !"".equals(yzm) && !"".equals(mimastr)) {
				if (http == null) {
					http = new HttpUtils();
				}
				RequestParams p = new RequestParams();
				p.addBodyParameter("verificationCode", yzm);
				p.addBodyParameter("newPhone", phonestr);
				// userId comes from the logged-in user held by ToolApplication, and oldPhone from
				// the name PreferencesService has stored.
				p.addBodyParameter("userId", ToolApplication.getUser_2()
						.getId());
				p.addBodyParameter("oldPhone", preferencesService.getname());
				p.addBodyParameter("loginPwd", mimastr);
				// The loading dialog is hidden in both callbacks.
				alertDialogUtil.show();
				http.send(HttpRequest.HttpMethod.POST, Consts.ChangePhone_url, p,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								alertDialogUtil.hide();
								ToastUtil.show(XiugaiPhoneTwoActivity.this, R.string.http);
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								alertDialogUtil.hide();
								try {
									JSONObject json = new JSONObject(
											result.result);
									String success = json.optString("result");
									String message = json.optString("message");
									if ("success".equals(success)) {
										ToastUtil.show(
												XiugaiPhoneTwoActivity.this,
												message);
										// Stores the new number with the password typed here;
										// getname is what supplied oldPhone above.
										preferencesService.savename(phonestr,
												mimastr);
										// finish comes before the post; XiugaiPhoneActivity
										// handles the event on the main thread and finishes too,
										// so both screens close.
										finish();
										EventBus.getDefault().post(
												new MainSendEvent("1"));
									} else {
										ToastUtil.show(
												XiugaiPhoneTwoActivity.this,
												message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			} else {
				ToastUtil.show(this, "输入项不能为空！");
			}
			break;
		case R.id.callphone:
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_shanchu, null);
			dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu,
					null));
			dlg.show();
			dlg.getWindow().setContentView(view);
			final TextView tishi = (TextView) view
					.findViewById(com.jude.utils.R.id.title);
			tishi.setText("12345678909");
			TextView queding = (TextView) view.findViewById(R.id.queding);
			TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
			quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			queding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tishi.getText()));
					startActivity(intent);

				}
			});
			break;
		}
	}

	/**
	 * Accepts exactly eleven digits starting with 1, since matches() must cover the whole string;
	 * e.g. 13812345678 passes, while 1381234567 (ten digits) and 23812345678 fail. The pattern is
	 * compiled again on each call.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Same countdown as the first screen: it disables the code button while ticking and re-enables
	 * it when finished.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yanzhengma.setClickable(true);
			yanzhengma.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yanzhengma.setClickable(false);
			// Integer division drops the fraction, e.g. 45300 ms left shows as 45.
			yanzhengma.setText(millisUntilFinished / 1000 + "秒后获取");

		}
	}

	/**
	 * 获取验证码
	 */
	private void getYzm() {
		// Gives this worker thread a message queue; Looper.loop at the end keeps the thread alive
		// until a callback calls quitSafely.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		// useType 1 with the newly typed number, where the first screen sends 2 with the current
		// number.
		p.addBodyParameter("useType", "1");
		p.addBodyParameter("mobile", phonestr);
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						// Either callback ends the loop so the worker thread can finish.
						looper.quitSafely();
						ToastUtil.show(XiugaiPhoneTwoActivity.this, R.string.http);
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						alertDialogUtil.hide();
						looper.quitSafely();
						try {
							JSONObject json = new JSONObject(result.result);
							// A missing "result" key gives an empty string, which takes the else
							// branch.
							String success = json.optString("result");
							String message = json.optString("message");
							if ("success".equals(success)) {
								// The countdown starts only on success, so a failed request leaves
								// the button clickable.
								time.start();
								ToastUtil.show(XiugaiPhoneTwoActivity.this,
										message);
								telCode = json.optString("info");// 验证码
							} else {
								ToastUtil.show(XiugaiPhoneTwoActivity.this,
										message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		Looper.loop();
	}
}
