/*
 * Lets the signed-in user top up a balance through either the Alipay or WeChat SDK. At start it
 * asks the server for the minimum recharge amount. The pay button checks the typed whole-number
 * amount against that minimum, then posts it to the server endpoint for whichever method is
 * checked. For Alipay, the returned order string and signature go to PayTask on a worker thread,
 * and the outcome returns through mHandler, which shows a dialog and, on success, records the
 * amount and finishes with result code 100. For WeChat, the returned fields are sent as a PayReq
 * and result code 100 is set at once.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PayResult;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
@InjectLayer(R.layout.activity_pay)
public class PayActivity extends Activity {

	/**
	 * Read as trimmed text both when validating in onClick and again when the paid amount is
	 * recorded.
	 */
	@InjectView
	private EditText money;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	private ImageView back;

	/**
	 * The checkbox and its surrounding row are both routed to onClick, so tapping either selects
	 * that payment method.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	private CheckBox zhifu, weixin;

	@InjectView
	private TextView recharge_minimum_money;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	private TextView tv_pay;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	private RelativeLayout rl_zhifu, rl_weixin;
	/**
	 * Serves as the context for every HTTP call, toast and dialog here.
	 */
	private Context context = this;
	/**
	 * Empty means the minimum has not loaded, and onClick refuses to pay while it stays empty.
	 */
	private String rechargeLimitMoney = "";
	

	/**
	 * Built during field initialisation with no app id; each WeChat payment registers the appid
	 * the server returns before sending.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * 支付宝支付
	 * 
	 * @param info
	 */
	private void pay(final String info, String sign) {

		// For example, info "a=1" and sign "xyz" give a=1&sign="xyz"&sign_type="RSA".
		final String payInfo = info + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// The Alipay call runs off the UI thread, and its raw result string is handed back as a
		// message so the dialog is built on the handler's thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * The only message type mHandler acts on; any other what value is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Cleared by the back key, after which a late payment result no longer opens a dialog.
	 */
	private boolean isOpen = true;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("InflateParams") public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				final String resultStatus = payResult.getResultStatus();
				String mess="";
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					mess = "支付成功";
					
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					mess = "支付结果确认中";

				} else if(TextUtils.equals(resultStatus, "6001")){
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "6001"代表用户中途取消支付操作
					mess = "支付被取消";
				}else if(TextUtils.equals(resultStatus, "6002")){
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "6002"代表网络连接出错
					mess = "网络连接出错";
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
				
					
					mess = "支付失败";
				}
				// Skips the result dialog entirely if the user has already pressed back.
				if(isOpen){
				
					final AlertDialog dialog = new AlertDialog.Builder(PayActivity.this).create();
					View view = LayoutInflater.from(PayActivity.this).inflate(R.layout.dialog_one, null);
					dialog.setView(getLayoutInflater().inflate(R.layout.dialog_one, null));
					dialog.show();
					// The content is replaced with the view inflated above, so the title and
					// button lookups below must use that view, not the one given to setView.
					dialog.getWindow().setContentView(view);
					TextView title=(TextView) view.findViewById(com.jude.utils.R.id.title);
					title.setText(mess);
					TextView queding=(TextView) view.findViewById(R.id.queding);
					queding.setText("确定");
					queding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Only a 9000 status closes the screen; every other status just
							// dismisses the dialog and leaves the form for another try.
							if(TextUtils.equals(resultStatus, "9000")){
								// Records the current text of the amount field, not an amount
								// confirmed by the server.
								ConstantValues.RECHAREGE_MONEY = money.getText().toString().trim();
								setResult(100);
								finish();
							}else{
								dialog.dismiss();
							}
						}
					});
				}
				
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// The quotes around RSA match the quoted sign value that pay puts before it.
		return "sign_type=" + "\"RSA\"";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears isOpen before the default handling, which finishes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			isOpen=false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@InjectInit
	private void onCreate(){
		
//		获取充值最小限额
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		// Fetches the minimum recharge amount. Until this succeeds, rechargeLimitMoney stays "",
		// and tv_pay shows a prompt instead of parsing it.
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		httpUtilsApi.sendUrl(context, Consts.RECHARGELIMITMONEY, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
			
			@Override
			public void OnSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Any result other than "success" shows the server's message; a JSON parse
					// error is only logged, so in both cases the minimum stays empty.
					if(jsonObject.optString("result").equals("success")){
						JSONObject data = jsonObject.optJSONObject("info");
						rechargeLimitMoney = data.optString("rechargeLimitMoney");
						// With a minimum of "10" the hint reads 请输入整数金额,最低10元.
						recharge_minimum_money.setText("请输入整数金额,最低"+rechargeLimitMoney+"元");
					}else{
						Utils.toast(context, jsonObject.optString("message"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void OnFail(String error) {
				Utils.toast(context, "网络请求出错!");
			}
		});
		
	}
	
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Selecting one method always unchecks the other, so at most one box is checked after any
		// tap.
		case R.id.zhifu:
		case R.id.rl_zhifu:
			zhifu.setChecked(true);
			weixin.setChecked(false);
			break;
		case R.id.weixin:
		case R.id.rl_weixin:
			zhifu.setChecked(false);
			weixin.setChecked(true);
			break;
		case R.id.tv_pay:
			// Checks run in order: empty input, minimum not loaded, amount below minimum. Each
			// shows its own prompt and stops.
			String recharegeMoney = money.getText().toString().trim();
			if (!TextUtils.isEmpty(recharegeMoney)) {
				
				int inputMoney = Integer.parseInt(recharegeMoney);
				if (TextUtils.isEmpty(rechargeLimitMoney)) {
					pop("未获取到最低充值额度，请稍后重试！");
					break;
				}
				int recharegeMinMoney = Integer.parseInt(rechargeLimitMoney);
				
				// The minimum itself is accepted: with a limit of 10, an input of 10 passes and 9
				// is rejected.
				if(inputMoney >= recharegeMinMoney){
					// Alipay is tried first; if neither box is checked, the tap does nothing.
					if (zhifu.isChecked()) {
						zhifubao(recharegeMoney);
					} else if (weixin.isChecked()) {
						weixin(recharegeMoney);
					}
				}else
				{
					pop("请输入大于最低额度的金额！");
				}
				
			} else {
				pop("请输入充值金额！");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Shows a one-button message dialog that the button only dismisses.
	 */
	private void pop(String title) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_money_number, null);
		dialog.setView(getLayoutInflater().inflate(R.layout.dialog_money_number, null));
		dialog.show();
		// As in mHandler, the shown content is the view inflated here, so the title and button are
		// found in it.
		dialog.getWindow().setContentView(view);

		TextView tv_dialog_title = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

		tv_dialog_title.setText(title);

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Asks the server for a WeChat prepay order for the given amount and hands the signed fields
	 * to the WeChat app.
	 */
	private void weixin(final String recharegeMoney) {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		params.addBodyParameter("rechargeMoney", recharegeMoney);
		httpUtilsApi.sendUrl(context, Consts.WEXIN_RECHAEGE, "post", params,
				true, new HttpUtilsApi.URLSuccessListenter() {

					@Override
					public void OnSuccess(String content) {

						try {
							JSONObject jsonObject = new JSONObject(content);
							if(jsonObject.optString("result").equals("success")){
								JSONObject data = jsonObject.optJSONObject("info");
								String timestamp = data.optString("timestamp");
								String appid = data.optString("appid");
								String partnerid = data.optString("partnerid");
								String prepayid = data.optString("prepayid");
								String noncestr = data.optString("noncestr");
								String packagestr = data.optString("package");
								String sign = data.optString("sign");
								PayReq req = new PayReq();
								req.appId = appid;
								// Also written to the shared Consts.APP_ID, so the appid of the
								// latest order is readable outside this class.
								Consts.APP_ID = appid;
								req.partnerId = partnerid;
								req.prepayId = prepayid;
								req.packageValue = packagestr;
								req.nonceStr = noncestr;
								req.timeStamp = timestamp;
								req.sign = sign;
								// Registers the server-supplied appid right before sending, so the
								// request goes out under that id.
								msgApi.registerApp(appid);
								msgApi.sendReq(req);
								// Marks the WeChat payment as started and stores the amount; the
								// screen stays open, but result code 100 is already set for when
								// it finishes.
								ConstantValues.PAT_STATE = "1";
								//微信还没启动  记录1
								ConstantValues.RECHAREGE_MONEY = money.getText().toString().trim();
								setResult(100);
							}else{
								Utils.toast(context, jsonObject.optString("message"));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void OnFail(String error) {
						Utils.toast(context, "网络请求出错!");
					}
				});
	}

	/**
	 * 支付宝充值
	 */
	private void zhifubao(String rechargeMoney) {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		params.addBodyParameter("rechargeMoney", rechargeMoney);
		httpUtilsApi.sendUrl(context, Consts.ALI_RECHAEGE, "post", params,
				true, new HttpUtilsApi.URLSuccessListenter() {

					@Override
					public void OnSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							if(jsonObject.optString("result").equals("success")){
								JSONObject data = jsonObject.optJSONObject("info");
								String sign = data.optString("sign");
								String paymentDescription = data.optString("payDescription");
								// The description and signature from the server become the order
								// string that pay builds.
								pay(paymentDescription, sign);
							}else{
								Utils.toast(context, jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void OnFail(String error) {
						Utils.toast(context, "网络请求出错!");
					}
				});
	}

}
