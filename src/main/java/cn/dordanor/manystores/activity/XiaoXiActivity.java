package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class XiaoXiActivity extends Activity implements View.OnClickListener{
	private RelativeLayout xitongtongzhi,youhuihuodong,wodexiaoxi;//系统通知、优惠活动、我的消息
	private ImageView back;//返回
	private List<Xiaoxi> xiaoxilist;
	private XitongXiaoxi xitongXiaoxi;
	private AlertDialogUtil alertDialogUtil;
	private HttpUtils http;
	private TextView num1,num2,num3;
	private String type1="",type2="",type3="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoxi);
		alertDialogUtil = new AlertDialogUtil(this);
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		xiaoxi();
	}
	private void init() {
		back=(ImageView) findViewById(R.id.back);//返回
		xitongtongzhi=(RelativeLayout) findViewById(R.id.xitongtongzhi);//系统通知
		youhuihuodong=(RelativeLayout) findViewById(R.id.youhuihuodong);//优惠活动
		wodexiaoxi=(RelativeLayout) findViewById(R.id.wodexiaoxi);//我的消息
		num1=(TextView) findViewById(R.id.num1);//系统通知未读个数
		num2=(TextView) findViewById(R.id.num2);//优惠活动未读个数
		num3=(TextView) findViewById(R.id.num3);//我的消息未读个数
		
		back.setOnClickListener(this);
		xitongtongzhi.setOnClickListener(this);
		youhuihuodong.setOnClickListener(this);
		wodexiaoxi.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xitongtongzhi://系统通知
			Intent intent=new Intent(XiaoXiActivity.this,XitongTongzhiActivity.class);
			intent.putExtra("type", type1);
			startActivity(intent);
			break;
		case R.id.youhuihuodong://优惠活动
			Intent intent1=new Intent(XiaoXiActivity.this,YouhuiHuodongActivity.class);
			intent1.putExtra("type", type2);
			startActivity(intent1);
			break;
		case R.id.wodexiaoxi://我的消息
			Intent intentq=new Intent(XiaoXiActivity.this,WodeXiaoxiActivity.class);
			intentq.putExtra("type", type3);
			startActivity(intentq);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取消息
	 */
	private void xiaoxi() {
		if (http == null) {
			http = new HttpUtils();
		}
		alertDialogUtil.show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId",ToolApplication.getUser_2().getId());
		http.send(HttpRequest.HttpMethod.POST, Consts.XiaoxinNumber_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(XiaoXiActivity.this,R.string.http);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						xitongXiaoxi = GsonUtils.JsonToBean(arg0.result,XitongXiaoxi.class);
						if ("success".endsWith(xitongXiaoxi.getResult())) {
							xiaoxilist=xitongXiaoxi.getInfo();
							for (int i = 0; i < xiaoxilist.size(); i++) {
								if ("0".equals(xiaoxilist.get(i).getType())) {
									if (Integer.parseInt(xiaoxilist.get(i).getCount())>0) {	
										num1.setVisibility(View.VISIBLE);
										num1.setText(xiaoxilist.get(i).getCount()+"");	
									}else {
										num1.setVisibility(View.GONE);
									}									
									type1=xiaoxilist.get(i).getType();
								}else if ("1".equals(xiaoxilist.get(i).getType())) {
									if (Integer.parseInt(xiaoxilist.get(i).getCount())>0) {
										num2.setVisibility(View.VISIBLE);
										num2.setText(xiaoxilist.get(i).getCount());
									}else{
										num2.setVisibility(View.GONE);
									}	
									type2=xiaoxilist.get(i).getType();
								}else if ("2".equals(xiaoxilist.get(i).getType())) {
									if (Integer.parseInt(xiaoxilist.get(i).getCount())>0) {
										num3.setVisibility(View.VISIBLE);
										num3.setText(xiaoxilist.get(i).getCount());
									}else{
										num3.setVisibility(View.GONE);
									}
									type3=xiaoxilist.get(i).getType();
								}
							}
						} else {
							ToastUtil.show(XiaoXiActivity.this,xitongXiaoxi.getMessage());
						}

					}
				});
	}
}
