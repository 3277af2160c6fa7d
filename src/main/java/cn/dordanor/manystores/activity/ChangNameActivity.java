/*
 * Lets the user edit their nickname and hands it back to the calling screen with result code 4
 * under the "name" extra. On start, the stored user name is URL-decoded as UTF-8 into the edit
 * box. Save trims the text, rejects it if it is too short, and returns it URL-encoded. Back
 * returns the stored name as held, without decoding it.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ChangNameActivity  extends Activity implements View.OnClickListener {
	private ImageView back, shanchu;
	private TextView title, baocun;
	private EditText nicheng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changename);
		init();
	}
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		shanchu = (ImageView) findViewById(R.id.shanchu);
		title=(TextView)findViewById(com.jude.utils.R.id.title);
		title.setText("修改昵称");
		nicheng = (EditText) findViewById(R.id.nicheng);
		try {
			// Decodes the stored name from UTF-8 URL form before showing it, so for example a "+"
			// in the stored value shows as a space.
			nicheng.setText(URLDecoder.decode(ToolApplication.getUser_2().getName(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		baocun = (TextView) findViewById(R.id.baocun);
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		shanchu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent mIntent = new Intent();
			// The stored name is passed back as held, not in the decoded form shown in the box.
			mIntent.putExtra("name", ToolApplication.getUser_2().getName());
			// 设置结果，并进行传送
			this.setResult(4, mIntent);
			finish();
			break;
		case R.id.shanchu:
			nicheng.setText("");
			break;
		case R.id.baocun:
			String name=nicheng.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				Utils.toast(this,"请输入昵称!");
				return;
			}else if(name.length()<=2){
				ToastUtil.show(this,"请输入大于两位数的昵称!");
				return;
			}
			Intent mIntent1 = new Intent();
			try {
				// Encodes as UTF-8 URL form, so a space becomes "+". If encoding threw, the intent
				// would carry no "name" extra but the result would still be set.
				mIntent1.putExtra("name",URLEncoder.encode(name,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			this.setResult(4, mIntent1);
			finish();
			break;
		default:
			break;
		}
	}
}
