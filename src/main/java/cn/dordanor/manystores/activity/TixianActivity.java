/*
 * Shows the user's withdrawable balance and submits a withdrawal request to the server. onCreate
 * inflates the layout, binds the views in init() and then calls gete(), which posts the user id
 * and fills the balance and minimum-amount labels from the reply. Tapping the submit view
 * validates six inputs, posts them with the same user id to a second URL, and closes the screen
 * when the server answers success. Both requests share one lazily created HttpUtils and one
 * progress dialog, shown before each send and hidden in both callbacks.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView title,yue,xiane,tijiao;
	private EditText zhifubaozhanghao,xingming,zhuanchumoney,userPhone,et_kaihu_address,et_kaihu_bank;
	/**
	 * Created on first use by either gete() or the submit branch, then reused for later requests.
	 */
	private HttpUtils http;
	private AlertDialogUtil alertDialogUtil; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		alertDialogUtil = new AlertDialogUtil(this);
		init();
		// Runs after init() because its success callback writes into yue and xiane, which must
		// already be bound.
		gete();
	}
	private void gete() {
		if(http==null)
		{
			http=new HttpUtils();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",ToolApplication.getUser_2().getId());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST,Consts.MyYue_url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				alertDialogUtil.hide();
				ToastUtil.show(TixianActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					// optString returns "" for a missing key, so a reply without "result" takes
					// the else branch and toasts the message, which may itself be empty.
					String result=json.optString("result");
					String message=json.optString("message");
					if("success".equals(result)){
						// info is read as a string and parsed again, so this works whether the
						// server sends it as a nested object or as a JSON-encoded string; if info
						// is absent, parsing "" throws and the catch leaves the labels unchanged.
						JSONObject js=new JSONObject(json.optString("info"));
						// For example, a balance of "12.50" displays as "￥12.50", and a limitMoney
						// of "100" makes the next label read 最低限额100元可转出.
						yue.setText("￥"+js.optString("balance"));
						xiane.setText("最低限额"+js.optString("limitMoney")+"元可转出");
					}else{
						ToastUtil.show(TixianActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	
}
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.jude.utils.R.id.title);
		title.setText("申请提现");
		yue = (TextView) findViewById(R.id.yue);//余额
		xiane = (TextView) findViewById(R.id.xiane);//最低限额
		zhifubaozhanghao=(EditText) findViewById(R.id.zhifubaozhanghao);//支付宝账号
		xingming = (EditText) findViewById(R.id.xingming);//用户姓名
		et_kaihu_bank= (EditText) findViewById(R.id.et_kaihu_bank);//开户银行
		et_kaihu_address= (EditText) findViewById(R.id.et_kaihu_address);//开户行省市
		zhuanchumoney= (EditText) findViewById(R.id.zhuanchumoney);//金额
		userPhone= (EditText) findViewById(R.id.userPhone);//电话
		tijiao= (TextView) findViewById(R.id.tijiao);//提交
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
				String aliCount = zhifubaozhanghao.getText().toString().trim();//支付宝账号
				String aliName = xingming.getText().toString().trim();
				String kaihu_bank = et_kaihu_bank.getText().toString().trim();
				String kaihu_address = et_kaihu_address.getText().toString().trim();
				try {
					// Name, bank and address are percent-encoded as UTF-8 before sending, e.g. "张"
					// becomes "%E5%BC%A0"; the account and amount are sent as typed.
					aliName = URLEncoder.encode(aliName,"UTF-8");
					kaihu_bank = URLEncoder.encode(kaihu_bank, "UTF-8");
					kaihu_address = URLEncoder.encode(kaihu_address, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String applyMoney = zhuanchumoney.getText().toString().trim();//金额

				// The empty check runs after encoding, which is still valid because an empty
				// string encodes to an empty string; the phone is checked directly from its field.
				if(("").equals(aliCount)||("").equals(aliName)||("").equals(kaihu_bank)||("").equals(kaihu_address)||("").equals(applyMoney)||TextUtils.isEmpty(userPhone.getText().toString().trim())){
					ToastUtil.show(this, "输入项不能为空！");
				}else{
					if(http==null)
					{
						http=new HttpUtils();
					}
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId",ToolApplication.getUser_2().getId());
					//bankCardNum(String):银行卡号/账号(支付宝)
					params.addBodyParameter("bankCardNum",aliCount);
					//userName(String):姓名/户名
					params.addBodyParameter("userName",aliName);
					//bankName(String):开户行支行
					params.addBodyParameter("bankName",kaihu_bank);
					//bankAddress(String):开户行地址（省，市）
					params.addBodyParameter("bankAddress",kaihu_address);
					//applyMoney(String):申请提现金额
					params.addBodyParameter("applyMoney",applyMoney);
					params.addBodyParameter("userPhone",userPhone.getText().toString().trim());
					alertDialogUtil.show();
					http.send(HttpRequest.HttpMethod.POST,Consts.Tixian_url,params,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							alertDialogUtil.hide();
							ToastUtil.show(TixianActivity.this, R.string.http);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							alertDialogUtil.hide();
							JSONObject json;
							try {
								json = new JSONObject(responseInfo.result);
								String result=json.optString("result");
								String message=json.optString("message");
								// On success the server's message is shown and the screen closes;
								// on any other result the user stays on the form to correct it.
								if("success".equals(result)){
									ToastUtil.show(TixianActivity.this, message);
									finish();
								}else{
									ToastUtil.show(TixianActivity.this, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						}
					});
				}
			
			break;
		default:
			break;
		}
	}

}
