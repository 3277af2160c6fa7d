package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class XiugaiMimaActivity extends Activity implements View.OnClickListener{
	private ImageView back;//返回
	private TextView queren;//确认
	private EditText yuanmima,xinmima,xinmimatwo;//原密码、新密码、再次输入新密码
	private HttpUtils http;
	private PreferencesService preferencesService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xigaimima);
		preferencesService=new PreferencesService(this);
		init();
	}
	private void init() {
		back=(ImageView) findViewById(R.id.back);
		queren=(TextView) findViewById(R.id.queren);
		yuanmima=(EditText) findViewById(R.id.yuanmima);
		xinmima=(EditText) findViewById(R.id.xinmima);
		xinmimatwo=(EditText) findViewById(R.id.xinmimatwo);
		back.setOnClickListener(this);
		queren.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.queren:
			final String oldpass=yuanmima.getText().toString().trim();
			final String newpass=xinmima.getText().toString().trim();
			String newpasstwo=xinmimatwo.getText().toString().trim();
			if (newpass.length()<6||newpass.length()>20) {
				ToastUtil.show(XiugaiMimaActivity.this, "请输入长度为6至20位的密码！");
				return;
			}
			if ("".equals(oldpass)||"".equals(newpass)||"".equals(newpasstwo)) {
				ToastUtil.show(XiugaiMimaActivity.this, "输入项不能为空！");
				return;
			}
			if (!newpass.equals(newpasstwo)) {
				ToastUtil.show(XiugaiMimaActivity.this, "两次新密码输入不一致！");
				return;
			}
			if (http == null) {
				http = new HttpUtils();
			}
			RequestParams p = new RequestParams();
			p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
			p.addBodyParameter("password", oldpass);
			p.addBodyParameter("newpassword", newpass);
			http.send(HttpRequest.HttpMethod.POST, Consts.Changepass_url, p,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil(XiugaiMimaActivity.this);
					alertDialogUtil.hide();
					ToastUtil.show(XiugaiMimaActivity.this,R.string.http);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil(XiugaiMimaActivity.this);
					alertDialogUtil.hide();
					try {
						JSONObject json=new JSONObject(arg0.result);
						String message=json.optString("message");
						String result=json.optString("result");			
						if ("success".equals(result)) {
							ToastUtil.show(XiugaiMimaActivity.this, message);
							String name=preferencesService.getname();
							preferencesService.savename(name,newpass);
							finish();
						}else{
							ToastUtil.show(XiugaiMimaActivity.this,message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		default:
			break;
		}
	}
}
