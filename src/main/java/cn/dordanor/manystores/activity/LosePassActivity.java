/*
 * Resets a forgotten password in two steps: the user requests an SMS code for a phone number, then
 * submits the number, the code and a new password. Tapping yzm checks the number against an
 * 11-digit pattern starting with 1 and runs getYzm on a background thread with its own Looper,
 * which waits until a callback arrives. A successful code request starts the 60-second TimeCount,
 * which keeps yzm disabled while it counts down. Tapping wancheng checks the three fields and
 * posts the reset, and success opens the store login screen. The http client is shared by both
 * requests and created on first use.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LosePassActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private EditText phone, pass, yanzhengma;
    private TextView yzm, wancheng;
    private HttpUtils http;
    private AlertDialogUtil alertDialogUtil;
    //短信验证
    private String phonestr = "", telCode = "";
    /**
     * time is built once in onCreate and started again after each successful code request.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_losepass);
        alertDialogUtil = new AlertDialogUtil(this);
        // 60000 ms in total with 1000 ms ticks drives the per-second countdown shown on the yzm
        // label.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        init();
    }


    private void init() {
        phone = (EditText) findViewById(R.id.phone);
        pass = (EditText) findViewById(R.id.pass);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        back = (ImageView) findViewById(R.id.back);
        yzm = (TextView) findViewById(R.id.yzm);
        wancheng = (TextView) findViewById(R.id.wancheng);
        back.setOnClickListener(this);
        yzm.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yzm:
                // The trimmed number is stored in the phonestr field because getYzm reads it from
                // there on the other thread.
                phonestr = phone.getText().toString().trim();
                if (isMobileNO(phonestr))//判断手机号码格式是否正确
                {
                    // getYzm needs its own thread because it calls Looper.prepare, which throws on
                    // a thread that already has a Looper such as the main thread, and then blocks
                    // in Looper.loop.
                    new Thread() {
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
                // This local phonestr shadows the field, so submitting leaves the number saved for
                // the code request unchanged.
                String phonestr = phone.getText().toString().trim();
                String passstr = pass.getText().toString().trim();
                String yzm = yanzhengma.getText().toString().trim();
                // All three fields must be non-empty after trimming; otherwise the empty-input
                // message is shown.
                if (!("").equals(phonestr) && !("").equals(yzm) && !("").equals(passstr)) {
                    // Both bounds are inclusive: 6 and 20 characters pass, 5 or 21 do not.
                    if (passstr.length() >= 6 && passstr.length() <= 20) {
                        if (http == null) {
                            http = new HttpUtils();
                        }
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("verificationCode", yzm);
                        params.addBodyParameter("newpassword", passstr);
                        params.addBodyParameter("mobile", phonestr);
                        alertDialogUtil.show();
                        http.send(HttpRequest.HttpMethod.POST, Consts.Zhaohui_url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                alertDialogUtil.hide();
                                ToastUtil.show(LosePassActivity.this, R.string.http);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                alertDialogUtil.hide();
                                try {
                                    JSONObject json = new JSONObject(responseInfo.result);
                                    String result = json.optString("result");
                                    String message = json.optString("message");
                                    if ("success".equals(result)) {
                                        ToastUtil.show(LosePassActivity.this, message);
                                        // On success the login screen is opened; this activity is
                                        // not finished, so it stays on the back stack.
                                        Intent intent=new Intent(LosePassActivity.this,StoreLoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.show(LosePassActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ToastUtil.show(this, "请输入长度为6至20位的密码！");
                    }

                } else {
                    ToastUtil.show(this, "输入项不能为空！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits with a leading 1, e.g. "10000000000" passes while a 10-digit
        // or 12-digit string, or one starting with 2, fails.
        String telRegex = "^1\\d{10}$";//第1位为数字1，后面是10位0～9的数字
        return mobiles.matches(telRegex);
    }

    // 获取验证码
    private void getYzm() {
        // Looper.prepare gives this worker thread a message queue; because it throws if the thread
        // already has one, getYzm must run on a fresh thread.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("useType", "2");//2：找回密码
        params.addBodyParameter("mobile", phonestr);
        alertDialogUtil.show();
        http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                alertDialogUtil.hide();
                // Both callbacks call quitSafely so that Looper.loop below returns and the worker
                // thread can end; without it the thread would stay inside loop.
                looper.quitSafely();
                ToastUtil.show(LosePassActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertDialogUtil.hide();
                looper.quitSafely();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String result = json.optString("result");
                    String message = json.optString("message");
                    if ("success".equals(result)) {//获取验证码成功
                        // The countdown starts only once the server accepts the request, so a
                        // failed request leaves yzm clickable.
                        time.start();
                        ToastUtil.show(LosePassActivity.this, message);
                        telCode = json.optString("info");
                    } else {//获取验证码失败
                        ToastUtil.show(LosePassActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // loop() blocks this thread and handles messages until one of the callbacks quits the
        // looper.
        Looper.loop();

    }

    /* 定义一个倒计时的内部类 ,用来完成获取验证码时的倒计时功能*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * When the countdown ends, yzm becomes clickable again and gets its original label back.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            yzm.setClickable(true);
            yzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps yzm unclickable and shows whole seconds left by integer division,
            // e.g. 45999 ms left is shown as "45秒后获取".
            yzm.setClickable(false);
            yzm.setText(millisUntilFinished / 1000 + "秒后获取");
        }
    }
}
