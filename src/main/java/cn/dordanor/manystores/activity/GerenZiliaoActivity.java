/*
 * Shows the logged-in user's profile and saves nickname and gender changes to the server. getData
 * fetches the profile once in onCreate, and show copies it into the name and gender fields and the
 * views. A gender picked in the dialog or a new name from ChangNameActivity calls save, which
 * always sends both values, taking the stored one for the field not being changed. Only a success
 * reply updates the fields, the user object from ToolApplication.getUser_2 and the views, so a
 * failed save leaves the screen as it was.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Gerenxinxi;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * My profile: avatar, nickname, gender, phone, and the way to the address list. The nickname
 * (edited in ChangNameActivity, which returns result 4 with the URL-encoded "name") and the
 * gender ("1" male, "2" female) are saved at once.
 */
public class GerenZiliaoActivity extends Activity implements View.OnClickListener {
	/**
	 * Indexes 0 and 1 match gender codes "1" and "2"; the dialog's which plus one gives the code,
	 * and showGender maps codes back by the same rule.
	 */
	private static final String[] GENDERS = { "男", "女" };
	private ImageView touxiang;
	private TextView nicheng, xingbie, shouji;
	private HttpUtils http;
	/** Nickname as stored (URL-encoded) and gender code, as last loaded or saved. */
	private String name = "";
	private String gender = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenziliao);
		((TextView) findViewById(R.id.title)).setText("个人资料");
		touxiang = (ImageView) findViewById(R.id.touxiang);
		nicheng = (TextView) findViewById(R.id.nicheng);
		xingbie = (TextView) findViewById(R.id.xingbie);
		shouji = (TextView) findViewById(R.id.shouji);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.nichenglay).setOnClickListener(this);
		findViewById(R.id.xingbielay).setOnClickListener(this);
		findViewById(R.id.dizhilay).setOnClickListener(this);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.nichenglay:
			// Request code 100 is not checked; onActivityResult looks only for result 4.
			startActivityForResult(new Intent(this, ChangNameActivity.class), 100);
			break;
		case R.id.xingbielay:
			new AlertDialog.Builder(this).setTitle("性别")
					.setItems(GENDERS, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is 0 for the first item, so it is sent as "1" and the second
							// as "2"; the current stored name goes along unchanged.
							save(name, String.valueOf(which + 1));
						}
					}).show();
			break;
		case R.id.dizhilay:
			startActivity(new Intent(this, AddressActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without a data intent is ignored.
		if (resultCode == 4 && data != null) {
			String newName = data.getStringExtra("name");
			// Backing out of the editor returns the unchanged name.
			if (!TextUtils.isEmpty(newName) && !newName.equals(name)) {
				save(newName, gender);
			}
		}
	}

	/**
	 * Lazily creates a single HttpUtils shared by getData and save.
	 */
	private HttpUtils http() {
		if (http == null) {
			http = new HttpUtils();
		}
		return http;
	}

	private void getData() {
		new AlertDialogUtil(this).show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getLoginUserId());
		http().send(HttpRequest.HttpMethod.POST, Consts.GrenRen_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(GerenZiliaoActivity.this).hide();
						ToastUtil.show(GerenZiliaoActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						new AlertDialogUtil(GerenZiliaoActivity.this).hide();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// A non-success reply shows the server message and leaves name and
							// gender at their empty defaults.
							if ("success".equals(json.optString("result"))) {
								Gerenxinxi info = GsonUtils.JsonToBean(
										json.optString("info"), Gerenxinxi.class);
								// A null bean leaves the views and fields untouched.
								if (info != null) {
									show(info);
								}
							} else {
								ToastUtil.show(GerenZiliaoActivity.this,
										json.optString("message"));
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged; unlike the failure path, no toast is
							// shown.
							e.printStackTrace();
						}
					}
				});
	}

	private void show(Gerenxinxi info) {
		// A null name or gender becomes an empty string, so later equals checks and save calls
		// never receive null.
		name = info.getName() == null ? "" : info.getName();
		gender = info.getGender() == null ? "" : info.getGender();
		showName();
		showGender();
		shouji.setText(info.getMobile());
		// With no image path the bundled default avatar is shown; otherwise the path is appended
		// to Consts.img_url.
		if (TextUtils.isEmpty(info.getImage())) {
			touxiang.setImageResource(R.drawable.geren_touxiang);
		} else {
			ImageLoader.getInstance().displayImage(
					Consts.img_url + info.getImage(), touxiang);
		}
	}

	private void showName() {
		try {
			// name is kept encoded, so it is decoded for display, and text that fails to decode is
			// shown raw.
			nicheng.setText(URLDecoder.decode(name, "UTF-8"));
		} catch (Exception e) {
			nicheng.setText(name);
		}
	}

	private void showGender() {
		if ("1".equals(gender)) {
			xingbie.setText(GENDERS[0]);
		} else if ("2".equals(gender)) {
			xingbie.setText(GENDERS[1]);
		} else {
			// Any code other than "1" or "2", including empty, shows the not-set label.
			xingbie.setText("未设置");
		}
	}

	/** Saves nickname (URL-encoded) and gender together. */
	private void save(final String newName, final String newGender) {
		new AlertDialogUtil(this).show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getLoginUserId());
		// Both values go in every request, so the server receives the unchanged one as well.
		p.addBodyParameter("name", newName);
		p.addBodyParameter("gender", newGender);
		http().send(HttpRequest.HttpMethod.POST, Consts.Xiugai_url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(GerenZiliaoActivity.this).hide();
						ToastUtil.show(GerenZiliaoActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						new AlertDialogUtil(GerenZiliaoActivity.this).hide();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							ToastUtil.show(GerenZiliaoActivity.this,
									json.optString("message"));
							if ("success".equals(json.optString("result"))) {
								// The fields change only after success, so the next save pairs its
								// new value with the other field's saved value.
								name = newName;
								gender = newGender;
								// The shared user object is updated too, but only when one exists.
								if (ToolApplication.getUser_2() != null) {
									ToolApplication.getUser_2().setName(newName);
									ToolApplication.getUser_2().setGender(newGender);
								}
								showName();
								showGender();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
