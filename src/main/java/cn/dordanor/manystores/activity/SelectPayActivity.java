/*
 * Lets the user pay for one order, given by the "orderId", "paymoney" and "address" Intent extras,
 * through Alipay, WeChat Pay or account balance. onCreate wires the views and calls gate() to show
 * the available balance. The pay button sends the order to whichever method is checked. Balance
 * payment completes inside its HTTP callback, the Alipay result comes back through mHandler, and
 * the WeChat result arrives later as a MainSendEvent. Every success path opens PaySuccessActivity
 * with the address and price, then finishes. isOpen is cleared when the user leaves, and the
 * Alipay path checks it before navigating.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PayResult;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.PaySuccessActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	/**
	 * The what-code that pay() puts on the Alipay result message and mHandler matches on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private TextView shanpinprice;
	private TextView yunfei;
	private TextView totalprice;
	private TextView zhifu, keyongyue;
	private CheckBox zhifubao, weixin, yue;
	private HttpUtils http;
	/**
	 * Set by ButterKnife.bind in onCreate, so these stay null until then.
	 */
	@Bind(R.id.zhifubaoly)
	RelativeLayout zhifubaoly;

	@Bind(R.id.weixinly)
	RelativeLayout weixinly;

	@Bind(R.id.yuely)
	RelativeLayout yuely;

	private AlertDialogUtil alertDialogUtil;
	private String paymoney = "";
	private String orderId = "";

	/**
	 * Cleared when the user backs out (hardware back or the "不付款" dialog button), so a late Alipay
	 * success no longer starts the success screen.
	 */
	private boolean isOpen = true;

	private Addresses address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onEventMainThread to receive the WeChat result. It is undone in onDestroy.
		EventBus.getDefault().register(this);
		activity = this;
		setContentView(R.layout.activity_selectpay);
		// Must run before init(), which attaches listeners to the three bound rows.
		ButterKnife.bind(this);
		alertDialogUtil = new AlertDialogUtil(this);
		paymoney = getIntent().getStringExtra("paymoney");
		orderId = getIntent().getStringExtra("orderId");
		address = (Addresses) getIntent().getSerializableExtra("address");
		// init() runs before gate() because gate's callback writes into keyongyue.
		init();
		gate();
	}

	public static SelectPayActivity activity;

	/**
	 * Created with no app id. weixin() registers the id the server returns before each payment
	 * request.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	// 微信支付失败还是成功
	public void onEventMainThread(MainSendEvent state) {
		// The string payload selects the outcome: "0" gives the success title, "-1" the failure
		// title, "-2" the cancel title, and any other value does nothing.
		if (state != null) {
			switch (state.getStringMsgData()) {
			case "0":
				pop("支付成功", "确定");
				break;
			case "-1":
				pop("支付失败", "确定");
				break;
			case "-2":
				pop("支付取消", "确定");
				break;
			default:
				break;
			}
		}
	}

	private void pop(String title, String content) {
		// Only the success title acts here; the failure and cancel titles pass through without
		// visible effect.
		if (title.equals("支付成功")) {
			Intent intent = new Intent(this, PaySuccessActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("price", paymoney);
			startActivity(intent);
			finish();
		}
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.jude.utils.R.id.title);
		shanpinprice = (TextView) findViewById(R.id.shanpinprice);
		yunfei = (TextView) findViewById(R.id.yunfei);
		totalprice = (TextView) findViewById(R.id.totalprice);
		totalprice.setText("￥" + paymoney);
		zhifu = (TextView) findViewById(R.id.zhifu);
		zhifubao = (CheckBox) findViewById(R.id.zhifubao);
		weixin = (CheckBox) findViewById(R.id.weixin);
		yue = (CheckBox) findViewById(R.id.yue);
		keyongyue = (TextView) findViewById(R.id.keyongyue);
		// Alipay is preselected, so pressing pay before choosing anything goes through zhifubao().
		zhifubao.setChecked(true);

		back.setOnClickListener(this);
		zhifu.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		weixin.setOnClickListener(this);
		yue.setOnClickListener(this);
		zhifubaoly.setOnClickListener(this);
		weixinly.setOnClickListener(this);
		yuely.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View s) {
		// A row and its checkbox share a case, and each case leaves exactly one of the three boxes
		// checked. This matters because clicking an already checked box first toggles it off, and
		// the case sets it back on.
		switch (s.getId()) {
		case R.id.back:
			// The on-screen back button asks for confirmation; the hardware back key (onKeyDown)
			// skips this dialog.
			final AlertDialog dlg2 = new AlertDialog.Builder(this).create();
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.dialog_shanchu, null);
			dlg2.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu,
					null));
			// The content view is replaced after show(), so title and buttons are looked up in
			// view2, the instance actually displayed.
			dlg2.show();
			dlg2.getWindow().setContentView(view2);
			TextView title = (TextView) view2.findViewById(com.jude.utils.R.id.title);
			title.setText("确定不付款吗？");
			TextView queding = (TextView) view2.findViewById(R.id.queding);
			TextView quxiao = (TextView) view2.findViewById(R.id.quxiao);
			quxiao.setText("再想想");
			queding.setText("不付款");
			quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg2.dismiss();

				}
			});
			queding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears isOpen before finishing so an Alipay result still in flight does not
					// open PaySuccessActivity.
					isOpen = false;
					finish();

				}
			});
			break;

		case R.id.weixinly:
		case R.id.weixin:
			zhifubao.setChecked(false);
			weixin.setChecked(true);
			yue.setChecked(false);

			break;
		case R.id.zhifu:
			// Checked in order Alipay, WeChat, balance. The single-choice rule kept above means
			// only one branch can apply.
			if (zhifubao.isChecked()) {
				zhifubao();
			} else if (weixin.isChecked()) {
				weixin();
			} else if (yue.isChecked()) {
				yue();
			}
			break;

		case R.id.zhifubaoly:
		case R.id.zhifubao:
			zhifubao.setChecked(true);
			weixin.setChecked(false);
			yue.setChecked(false);

			break;
		case R.id.yuely:
		case R.id.yue:
			zhifubao.setChecked(false);
			weixin.setChecked(false);
			yue.setChecked(true);
			break;
		}
	}

	/**
	 * Fetches the user's balance: it POSTs userId to MyYue_url and, on result "success", shows
	 * info.balance. For example, {"result":"success","info":{"balance":"12.50"}} displays
	 * "￥12.50". The HttpUtils instance is created lazily and shared by all four requests.
	 */
	private void gate() {
		if (http == null)
			http = new HttpUtils();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		// The progress dialog opened here is hidden first thing in both callbacks, so it closes on
		// every outcome.
		alertDialogUtil.show();

		http.send(HttpRequest.HttpMethod.POST, Consts.MyYue_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);

							String success = json.optString("result");

							String message = json.optString("message");

							if ("success".equals(success)) {

								// optString returns the nested object's JSON text, so info parses
								// the same whether the server sends it as an object or as a
								// string.
								JSONObject js = new JSONObject(
										json.optString("info"));
								keyongyue.setText("￥" + js.optString("balance"));
							} else {
								ToastUtil
										.show(SelectPayActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Pays from the account balance. The server completes the payment, so a "success" result
	 * navigates straight to PaySuccessActivity, and any other result toasts the server's message.
	 */
	private void yue() {
		if (http == null)
			http = new HttpUtils();
		RequestParams p = new RequestParams();
		p.addBodyParameter("orderId", orderId);
		p.addBodyParameter("userId", ToolApplication.getUser_2().getId());

		alertDialogUtil.show();

		http.send(HttpRequest.HttpMethod.POST, Consts.Yue_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this, R.string.http);
					}

					@SuppressLint("InflateParams")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);

							String result = json.optString("result");

							String message = json.optString("message");

							if ("success".equals(result)) {
								Intent intent = new Intent(
										SelectPayActivity.this,
										PaySuccessActivity.class);
								intent.putExtra("address", address);
								intent.putExtra("price", paymoney);
								startActivity(intent);
								finish();

							} else {
								ToastUtil.show(SelectPayActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Asks the server for signed WeChat prepay parameters in "info" and hands them to the WeChat
	 * app. The payment outcome does not come back here but later as a MainSendEvent.
	 */
	private void weixin() {
		if (http == null)
			http = new HttpUtils();
		RequestParams p = new RequestParams();
		p.addBodyParameter("orderId", orderId);
		p.addBodyParameter("userId", ToolApplication.getUser_2().getId());

		alertDialogUtil.show();

		http.send(HttpRequest.HttpMethod.POST, Consts.Weixin_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);

							String result = json.optString("result");

							String message = json.optString("message");

							if ("success".equals(result)) {

								String info = json.optString("info");
								JSONObject json1 = new JSONObject(info);

								String timestamp = json1
										.optString("timestamp");
								String appid = json1.optString("appid");
								String partnerid = json1.optString("partnerid");
								String prepayid = json1.optString("prepayid");
								String noncestr = json1.optString("noncestr");
								String packagestr = json1.optString("package");
								String sign = json1.optString("sign");

								PayReq req = new PayReq();
								req.appId = appid;
								// The app id is also written into the shared static Consts.APP_ID.
								Consts.APP_ID = appid;
								req.partnerId = partnerid;
								req.prepayId = prepayid;
								req.packageValue = packagestr;
								req.nonceStr = noncestr;
								req.timeStamp = timestamp;
								req.sign = sign;
								// The server's app id is registered before sendReq, because msgApi
								// was created without one.
								msgApi.registerApp(appid);
								msgApi.sendReq(req);
							} else {
								ToastUtil.show(SelectPayActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks the server to build and sign the Alipay order. It passes the returned payDescription
	 * and sign to pay(), which launches the SDK.
	 */
	private void zhifubao() {
		if (http == null)
			http = new HttpUtils();
		RequestParams p = new RequestParams();
		System.err.println(orderId + "==" + ToolApplication.getUser_2().getId());
		p.addBodyParameter("orderId", orderId);
		p.addBodyParameter("userId", ToolApplication.getUser_2().getId());

		alertDialogUtil.show();

		http.send(HttpRequest.HttpMethod.POST, Consts.Zhifubao_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(SelectPayActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							System.err.println(json + "=======");
							String result = json.optString("result");

							String message = json.optString("message");

							if ("success".equals(result)) {

								String info = json.optString("info");
								JSONObject json1 = new JSONObject(info);

								String sign = json1.optString("sign");
								String paymentDescription = json1
										.optString("payDescription");

								pay(paymentDescription, sign);

							} else {
								ToastUtil.show(SelectPayActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Created in a field initializer during construction, so it runs handleMessage on the main
	 * thread and can show toasts and start activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Only status "9000" goes on to the success screen. "8000", "6001" and every other
				// status show their own toast and stop here.
				if (!TextUtils.equals(resultStatus, "9000")) {
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.show(SelectPayActivity.this, "支付结果确认中");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						ToastUtil.show(SelectPayActivity.this, "支付取消");
					} else {
						ToastUtil.show(SelectPayActivity.this, "支付失败");
					}
					break;
				}
				if (isOpen) { // 用户已离开本页面时不再跳转
					Intent intent = new Intent(SelectPayActivity.this,
							PaySuccessActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("price", paymoney);
					startActivity(intent);
					finish();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Builds the Alipay order string by appending the quoted sign and the sign type. For example,
	 * orderInfo a="1" with sign xyz gives a="1"&sign="xyz"&sign_type="RSA".
	 */
	private void pay(final String orderInfo, final String sign) {
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(SelectPayActivity.this);
				// 调用支付接口，并返回支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private String getSignType() {
		// Fixed sign-type parameter appended by pay(), with the value quoted like the sign.
		return "sign_type=\"RSA\"";
	}

	@Override
	protected void onDestroy() {
		// Paired with the register call in onCreate, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears isOpen but still lets the default handling close the screen.
			isOpen = false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
