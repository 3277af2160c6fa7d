/*
 * Shows the signed-in user's fan summary, filled from static values in ConstantValues once the
 * injection library has bound the layout and views. The avatar and inviter line are set only when
 * their values are non-empty. The back button and the three fan-level rows all route to onClick.
 * Each row opens FansLevelActivity with a state value of "1" to "3".
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.newstores2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的粉丝
 */
@InjectLayer(R.layout.activity_myfans)
public class MyFansActivity extends Activity {

	/**
	 * The binder routes clicks on this view to the private onClick method by name.
	 */
	@InjectView(binders={@InjectBinder(listeners=OnClick.class,method="onClick")})
	private LinearLayout iv_back;
	@InjectView
	private ImageView iv_poto;
	@InjectView
	private TextView name;
	@InjectView
	private TextView tv_title;
	@InjectView
	private TextView tv_yaoqing;
	@InjectView
	private TextView tv_money_01;
	@InjectView
	private TextView tv_money_02;
	@InjectView
	private TextView fans_01;
	@InjectView
	private TextView fans_02;
	@InjectView
	private TextView fans_03;
	@InjectView
	private TextView tuandui;
	@InjectView(binders={@InjectBinder(listeners=OnClick.class,method="onClick")})
	private RelativeLayout rl_fans_01;
	@InjectView(binders={@InjectBinder(listeners=OnClick.class,method="onClick")})
	private RelativeLayout rl_fans_02;
	@InjectView(binders={@InjectBinder(listeners=OnClick.class,method="onClick")})
	private RelativeLayout rl_fans_03;

	
	/**
	 * Used as the Intent context in onClick.
	 */
	private Context c = this;
	
	/**
	 * The injection library calls this after binding the views, so every injected field is set
	 * here.
	 */
	@InjectInit
	protected void onCreate() {
		if (!TextUtils.isEmpty(ConstantValues.UESRIMAGE)) {
			ImageLoader.getInstance().displayImage(ConstantValues.UESRIMAGE, iv_poto);
		}
		name.setText(ConstantValues.NAME);	
		
		tv_title.setText("我的粉丝");		
		if (!TextUtils.isEmpty(ConstantValues.TUIJIANREN)) {
			tv_yaoqing.setText("您的邀请人是:"+ConstantValues.TUIJIANREN);
		}
	    tv_money_01.setText(ConstantValues.SELLMONEY);
	    tv_money_02.setText(ConstantValues.DIVIDENDMONEY);
		fans_01.setText(ConstantValues.YIJIFANS+"人");
	    fans_02.setText(ConstantValues.ERJIFANS+"人");
	    fans_03.setText(ConstantValues.SANJIFANS+"人");
	    tuandui.setText("我的粉丝总数(一共"+ConstantValues.FansCount+"人)");

	}

	/**
	 * The Intent is built for every click but is started only for the three fan rows, each sending
	 * its level as the "state" string. The back button just closes the screen.
	 */
	private void onClick(View v){
		Intent i=new Intent(c, FansLevelActivity.class);
		switch (v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_fans_01:
			i.putExtra("state","1");
			startActivity(i);
			break;
		case R.id.rl_fans_02:
			i.putExtra("state","2");
			startActivity(i);
			break;
		case R.id.rl_fans_03:
			i.putExtra("state","3");
			startActivity(i);
			break;

		}
	}
}
