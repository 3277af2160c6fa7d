/*
 * First screen for changing the bound phone number. It shows the current number partly masked and
 * asks the server to send a code to that number. It opens XiugaiPhoneTwoActivity only when the
 * typed code equals the code the server returned. The code request runs on a worker thread in
 * getYzm. Its success callback stores telCode and starts the 60-second TimeCount, which locks the
 * resend button. The activity registers with EventBus in onCreate and unregisters in onDestroy. It
 * closes itself when a MainSendEvent carrying "1" arrives, which the second screen posts after a
 * successful change.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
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
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：修改换绑手机
 */
public class XiugaiPhoneActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView dangqianphone;
	private TextView yanzhengma;
	private TextView xiayibu;
	private EditText yanzhengmaedit;
	private TextView callphone;
	/**
	 * Countdown for the resend button; created once in onCreate and started after each successful
	 * code request.
	 */
	private TimeCount time;
	private String mobile = "";
	/**
	 * Code returned by the server; it stays empty until a request succeeds, so "next" is refused
	 * before any code has been fetched.
	 */
	private String telCode = "";
	/**
	 * Created on the first code request and reused for later ones.
	 */
	private HttpUtils http;
	private AlertDialogUtil alertDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xigaiphone);
		alertDialogUtil = new AlertDialogUtil(this);
		// mobile comes from the "phone" extra and must be set before init, which slices it.
		mobile = getIntent().getStringExtra("phone");
		time = new TimeCount(60000, 1000);
		init();
		// Lets onEventMainThread receive the close signal; paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		dangqianphone = (TextView) findViewById(R.id.dangqianphone);
		// Keeps the first three characters and everything from index 7 on, hiding indexes 3 to 6,
		// so mobile needs at least seven characters; e.g. 13812345678 shows as 138****5678.
		dangqianphone.setText("当前手机号码："+mobile.substring(0, 3)+"****"+mobile.substring(7, mobile.length()));
		yanzhengma = (TextView) findViewById(R.id.yanzhengma);
		xiayibu = (TextView) findViewById(R.id.xiayibu);
		yanzhengmaedit = (EditText) findViewById(R.id.yanzhengmaedit);
		callphone = (TextView) findViewById(R.id.callphone);
		back.setOnClickListener(this);
		xiayibu.setOnClickListener(this);
		yanzhengma.setOnClickListener(this);
		callphone.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yanzhengma:
			// getYzm prepares and blocks on its own Looper. Looper.prepare would throw on the main
			// thread, which already has one.
			new Thread() {
				public void run() {
					super.run();
					getYzm();
				};
			}.start();

			break;
		case R.id.xiayibu:
			String code = yanzhengmaedit.getText().toString().trim();
			// Refused when the input is empty, when no code has been received yet, or when the two
			// differ; the comparison is exact and case-sensitive, and only the input is trimmed.
			if ("".equals(code) || "".equals(telCode) || !code.equals(telCode)) {
				ToastUtil.show(this, "验证码错误，请输入正确的验证码！");
			} else {
				Intent intent = new Intent(this, XiugaiPhoneTwoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.callphone:
			// The dialog_shanchu view is set as the window content after show(); its title text is
			// the number the confirm button dials.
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
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// needs the call permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tishi.getText()));
					startActivity(intent);

				}
			});
			break;
		}
	}

	/**
	 * Drives the resend button: onTick disables it and shows the seconds left, and onFinish
	 * re-enables it and restores its label.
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
		// Gives this worker thread a message queue; Looper.loop at the end keeps the thread
		// running until a callback calls quitSafely.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		// Sends useType 2 with the current bound number; the second screen sends 1 with the new
		// number.
		p.addBodyParameter("useType", "2");
		p.addBodyParameter("mobile", mobile);
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						// Either callback ends the loop so the worker thread can finish.
						looper.quitSafely();
						ToastUtil.show(XiugaiPhoneActivity.this, R.string.http);
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						alertDialogUtil.hide();
						looper.quitSafely();
						try {
							JSONObject json = new JSONObject(result.result);
							// optString returns an empty string for a missing key, so a reply
							// without "result" falls to the else branch.
							String success = json.optString("result");
							String message = json.optString("message");
							if ("success".equals(success)) {
								// The countdown starts only on success, so a failed request leaves
								// the button clickable.
								time.start();
								ToastUtil.show(XiugaiPhoneActivity.this, message);
								telCode = json.optString("info");// 验证码
							} else {
								ToastUtil.show(XiugaiPhoneActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		Looper.loop();
	}

	/**
	 * EventBus calls this on the main thread for each posted MainSendEvent. The payload "1" is
	 * what XiugaiPhoneTwoActivity posts after the change succeeds, so this screen closes as well.
	 */
	public void onEventMainThread(MainSendEvent event) {
		if (event != null) {
			if ("1".equals(event.getStringMsgData())) {
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
