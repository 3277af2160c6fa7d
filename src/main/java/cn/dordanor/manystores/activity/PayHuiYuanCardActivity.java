/*
 * Shows the membership card purchase screen and takes payment for it through Alipay or WeChat Pay.
 * At start, initView sizes the card image and initData loads the price and sales count from the
 * server into the text views. When a logged-in user taps pay, the user id is posted to the server
 * for the method held in pos. The reply is either signed Alipay order text, which pay() runs
 * through the Alipay SDK on a worker thread and reports back through mHandler, or WeChat request
 * fields, which are sent with msgApi. Both paths show alertDialogUtil while the server call runs
 * and hide it in either callback.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PayResult;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
@InjectLayer(R.layout.activity_pay_huiyancard)
public class PayHuiYuanCardActivity extends Activity {
	/**
	 * The injection framework fills these view fields and routes clicks on the annotated ones to
	 * the private onClick(View) by its name; iv_huiyuan and the three text views get no listener.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick")})
	private ImageView back;
	@InjectView
	private ImageView iv_huiyuan;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick")})
	private TextView tv_pay;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick")})
	private RadioButton rb_01,rb_02;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick")})
	private RelativeLayout rl_guize;
	@InjectView
	private TextView tv_number,tv_money,tv_num;
	private Context c=this;//上下文
	/**
	 * Progress dialog shown around the pay-order requests and hidden in both their success and
	 * failure callbacks.
	 */
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Selected payment method: "1" means Alipay and "2" WeChat Pay; it starts as Alipay and is
	 * changed only by clicks on rb_01 and rb_02.
	 */
	private String pos="1";
	
	/**
	 * Runs once the framework has injected the views, so initView can read iv_huiyuan's layout
	 * params.
	 */
	@InjectInit
	protected void onCreate() {
		initView();
		initData();
	}
	private void initData() {
		HttpUtilsApi api=new HttpUtilsApi();
		// Posts to the membership price endpoint with no parameters; the reply is read as JSON
		// with result, message and an info object holding price and num.
		api.sendUrl(c, Consts.PAY_HUIYUAN, "post", null, false, new HttpUtilsApi.URLSuccessListenter() {
			@Override
			public void OnSuccess(String url) {
                try {
        			JSONObject object=new JSONObject(url);
        			if(object.optString("result").equals("success")){
        				JSONObject json=object.optJSONObject("info");
            			tv_money.setText(json.optString("price"));
            			tv_number.setText("销量"+json.optString("num")+"笔");
            			// num stays 0 when info has an empty num, so the next number shown is 1.
            			int num=0;
            			if(!json.optString("num").equals("")){
            				num=Integer.parseInt(json.optString("num"));
            			}
            			// The number shown is one past the sales count, e.g. num "12" shows 13.
            			int nums=num+1;
            			tv_num.setText(nums+"");
        			}else{
        				Utils.toast(c, object.optString("message"));
        			}
                } catch (JSONException e) {
        			e.printStackTrace();
        			Utils.toast(c, "网络请求出错!");
        		}
			}
			@Override
			public void OnFail(String string) {
				Utils.toast(c, "网络请求出错!");
			}
		});
	}

	private void initView() {
		alertDialogUtil=new AlertDialogUtil(this);
		int screenHeight = getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) iv_huiyuan.getLayoutParams();  
		// The image takes half the screen height minus a twelfth, using integer division: a
		// 1920-pixel screen gives 960 - 160 = 800 pixels. The cast only works while the image sits
		// directly in a LinearLayout.
		mParams.height = screenHeight/2-screenHeight/12;  
		iv_huiyuan.setLayoutParams(mParams);
	}
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_pay://支付
				// Both order requests send the logged-in user's id, so without a login the login
				// screen opens and no order request is sent.
				if(ToolApplication.checkUserLogin()){
					if(pos.equals("1")){//支付宝
						zhifubao();
					}else if(pos.equals("2")){//微信支付
						weixin();
					}
				}else{
					Utils.startActivity(c, StoreLoginActivity.class);
				}
				break;
			case R.id.rl_guize://返利规则
				Intent intent=new Intent(c,WebViewActivity.class);
				intent.putExtra("name", "返利规则");
				// The rule page URL is built from Consts.img_url and handed to the web view screen
				// together with its title.
				intent.putExtra("info", Consts.img_url+"/Mobile/Rule.aspx");
			    startActivity(intent);
				break;
			// Each radio click records the method and re-syncs both buttons through
			// selsetorRadioButton, so only the chosen one stays checked.
			case R.id.rb_01:
				pos="1";
				selsetorRadioButton(pos);
				break;
			case R.id.rb_02:
				pos="2";
				selsetorRadioButton(pos);
				break;
		}
	}
	/**
	 * 微信
	 */
	private void weixin() {
		// Asks the server for a WeChat order for this user with type "1"; the info string in the
		// reply is itself JSON, and its fields are copied unchanged into the PayReq.
		HttpUtils http=new HttpUtils();
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "1");
		p.addBodyParameter("userId",ToolApplication.getUser_2().getId());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.WX_PAY_HY, p,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				alertDialogUtil.hide();
				ToastUtil.show(PayHuiYuanCardActivity.this, R.string.http);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String result=json.optString("result");
					String message=json.optString("message");
					if("success".equals(result)){
						String info=json.optString("info");
						JSONObject json1=new JSONObject(info);
						String timestamp=json1.optString("timestamp");
						String appid=json1.optString("appid");
						String partnerid=json1.optString("partnerid");
						String prepayid=json1.optString("prepayid");
						String noncestr=json1.optString("noncestr");
						String packagestr=json1.optString("package");
						String sign=json1.optString("sign");
						PayReq req = new PayReq();
						req.appId = appid;
						// The appid from the reply is also stored in the shared Consts.APP_ID, so
						// other code reading it sees the id from the latest order.
						Consts.APP_ID=req.appId;
						req.partnerId = partnerid;
						req.prepayId = prepayid;
						req.packageValue = packagestr;
						req.nonceStr = noncestr;
						req.timeStamp = timestamp;
						req.sign = sign;
						// msgApi was created with a null app id, so it is registered with the
						// server's appid before the request is sent.
						msgApi.registerApp(appid);
						// Global flag set to "1" just before the request is handed to WeChat.
						ConstantValues.PAT_STATE="1";
						msgApi.sendReq(req);
						// The reload happens after a one-second pause whatever the user then does
						// in WeChat, since no WeChat result is awaited here.
						SystemClock.sleep(1000);
						initData();
					}else{
						ToastUtil.show(PayHuiYuanCardActivity.this,message);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Created during field initialisation with the activity as context and no app id; weixin
	 * registers the id for each order.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * 支付宝
	 */
	@SuppressWarnings("deprecation")
	private void zhifubao() {
		// Same request shape as weixin but sent to the Alipay endpoint; on success, info holds the
		// order description and its signature.
		HttpUtils http=new HttpUtils();
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "1");
		p.addBodyParameter("userId",ToolApplication.getUser_2().getId());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.ZH_PAY_HY, p,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				alertDialogUtil.hide();
				ToastUtil.show(PayHuiYuanCardActivity.this, R.string.http);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					System.err.println(json+"=======");
					String result=json.optString("result");
					String message=json.optString("message");
					if("success".equals(result)){
						String info=json.optString("info");
						JSONObject json1=new JSONObject(info);
						String sign=json1.optString("sign");
						String paymentDescription = json1.optString("payDescription");
						// pay() takes the unsigned order text and the signature separately and
						// joins them itself.
						pay(paymentDescription, sign);
					}else{
						ToastUtil.show(PayHuiYuanCardActivity.this,message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void pay(String orderInfo,String sign) {
        // Builds the Alipay order string: orderInfo a="1" with sign xyz gives
        // a="1"&sign="xyz"&sign_type="RSA".
        String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayHuiYuanCardActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The raw result string is posted to mHandler so that the dialog work happens on
                // the thread that created the handler.
                Message  msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
	/**
	 * Message code that marks an Alipay result for mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("InflateParams")
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
					// PayResult splits the SDK result string; only its resultStatus decides which
					// message is shown.
					PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    String mess = "";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mess = "支付成功";
                        // Only a confirmed payment reloads the price and sales count; pending,
                        // cancelled and failed results just show their message.
                        initData();
                    } else {
                        // 其他状态码对应不同的失败或待确认提示
                        if (TextUtils.equals(resultStatus, "8000")) {
                        	mess = "支付结果确认中";
                        } else if(TextUtils.equals(resultStatus, "6001")){
                        	mess = "支付被取消";
                        }else if(TextUtils.equals(resultStatus, "6002")){
                        	mess = "网络连接出错";
                        }else {
                        	mess = "支付失败";
                        }
                    }
                    // Every status ends in a one-button dialog whose title is the status message;
                    // the OK button only dismisses it.
                    final AlertDialog dialog=new AlertDialog.Builder(c).create();
					View dialogView = LayoutInflater.from(PayHuiYuanCardActivity.this)  
					        .inflate(R.layout.dialog_one, null);  
					dialog.setView(PayHuiYuanCardActivity.this.getLayoutInflater()
							.inflate(R.layout.dialog_one, null));
					dialog.show();
					
					// The content is replaced with dialogView after show(), so title and queding
					// are looked up in that view rather than in the one passed to setView.
					dialog.getWindow().setContentView(dialogView);  
					TextView title=(TextView) dialogView.findViewById(com.jude.utils.R.id.title);
					title.setText(mess);
					TextView queding = (TextView) dialogView.findViewById(R.id.queding);
					queding.setText("确定");
					queding.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if (TextUtils.equals(resultStatus, "9000")) {
								 dialog.dismiss();
							}else{
								dialog.dismiss();
							}
						}
					});
                }
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * 获取签名方式
     */
    private String getSignType() {
		// Produces sign_type="RSA" with the quotes included; pay() appends it last to the order
		// string.
		String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
		return getSignType;
	}
	/**
	 * Any pos other than "1" or "2" leaves both buttons as they are.
	 */
	private void selsetorRadioButton(String pos) {
		if (pos.equals("1")) {
			rb_01.setChecked(true);
			rb_02.setChecked(false);
		} else if (pos.equals("2")) {
			rb_02.setChecked(true);
			rb_01.setChecked(false);
		}
	}
}
