/*
 * Fills a form from an optional Addresses entity, checks the entries in save, then posts them to
 * the add or change endpoint. onCreate sets the mode once from "kinds" and the entity, and save
 * repeats the same editing test to pick the endpoint and decide whether to send the address id.
 * Only a success reply sets the result and closes the screen, so after any failure the form stays
 * open with its entries.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Addresses;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Adds an address (extra "kinds": "first" for the user's first one, which becomes the default,
 * or "add") or edits one ("edit" with the Serializable "Addresses"). Saving returns result 300.
 * Province, city and street are sent URL-encoded, as the screens that show them decode them.
 */
public class Public_Address_Activity extends Activity implements View.OnClickListener {
	private EditText name, phone, province, city, detail, zipCode;
	private CheckBox isDefault;
	/**
	 * Mode sent by the caller: "edit", "first", "add" or null; anything other than "edit" together
	 * with an entity is handled as adding.
	 */
	private String kinds;
	private Addresses addresses;
	private HttpUtils http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_address);
		kinds = getIntent().getStringExtra("kinds");
		addresses = (Addresses) getIntent().getSerializableExtra("Addresses");
		name = (EditText) findViewById(R.id.addr_name_edit);
		phone = (EditText) findViewById(R.id.addr_phone_edit);
		province = (EditText) findViewById(R.id.addr_province_edit);
		city = (EditText) findViewById(R.id.addr_city_edit);
		detail = (EditText) findViewById(R.id.addr_detail_edit);
		zipCode = (EditText) findViewById(R.id.addr_zip_edit);
		isDefault = (CheckBox) findViewById(R.id.addr_default_check);
		TextView title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.baocun).setOnClickListener(this);

		// Edit mode needs both the "edit" kind and an entity; "edit" without an entity opens an
		// empty add form.
		if ("edit".equals(kinds) && addresses != null) {
			title.setText("编辑收货地址");
			name.setText(addresses.getName());
			phone.setText(addresses.getPhone());
			// The stored parts are URL-encoded, so they are decoded for editing and encoded again
			// in save.
			province.setText(decode(addresses.getProvince()));
			city.setText(decode(addresses.getCity()));
			detail.setText(decode(addresses.getDetailAddress()));
			zipCode.setText(addresses.getZipCode());
			// Only "1" ticks the box.
			isDefault.setChecked("1".equals(addresses.getIsDefault()));
		} else {
			title.setText("新增收货地址");
		}
		if ("first".equals(kinds)) {
			// The first address is the default one.
			isDefault.setChecked(true);
			// Hidden as well, so the user cannot untick it for a first address.
			isDefault.setVisibility(View.GONE);
		}
	}

	/**
	 * Null becomes an empty string, and text that fails to decode is kept as it is.
	 */
	private static String decode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.baocun:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		// Entries are trimmed, so a field holding only spaces counts as empty.
		String namestr = name.getText().toString().trim();
		String phonestr = phone.getText().toString().trim();
		String provincestr = province.getText().toString().trim();
		String citystr = city.getText().toString().trim();
		String detailstr = detail.getText().toString().trim();
		if (TextUtils.isEmpty(namestr)) {
			ToastUtil.show(this, "请输入收货人姓名！");
			return;
		}
		// The phone must be exactly 11 digits starting with 1: "12345678901" passes, while
		// "0123456789" fails on both the first digit and the length.
		if (!phonestr.matches("1\\d{10}")) {
			ToastUtil.show(this, "请输入正确的手机号码！");
			return;
		}
		// Province, city and street are all required; the zip code is optional and sent trimmed as
		// typed.
		if (TextUtils.isEmpty(provincestr) || TextUtils.isEmpty(citystr)
				|| TextUtils.isEmpty(detailstr)) {
			ToastUtil.show(this, "请填写完整的收货地址！");
			return;
		}
		// The same test as in onCreate, so the form shown and the request sent always agree on the
		// mode.
		boolean editing = "edit".equals(kinds) && addresses != null;
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getLoginUserId());
		// Only an edit sends the id; an add sends none.
		if (editing) {
			p.addBodyParameter("id", addresses.getId());
		}
		p.addBodyParameter("name", namestr);
		p.addBodyParameter("phone", phonestr);
		try {
			p.addBodyParameter("province", URLEncoder.encode(provincestr, "UTF-8"));
			p.addBodyParameter("city", URLEncoder.encode(citystr, "UTF-8"));
			p.addBodyParameter("detailAddress",
					URLEncoder.encode(detailstr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is guaranteed on the Java platform, so this catch is not reached in
			// practice.
			e.printStackTrace();
		}
		p.addBodyParameter("zipCode", zipCode.getText().toString().trim());
		// For a first address this is always "1", because the box is ticked and hidden in
		// onCreate.
		p.addBodyParameter("isDefault", isDefault.isChecked() ? "1" : "0");
		if (http == null) {
			http = new HttpUtils();
		}
		// The wait dialog is shown only after validation passes, so a failed check returns with
		// just its toast.
		new AlertDialogUtil(this).show();
		http.send(HttpRequest.HttpMethod.POST, editing ? Consts.ChangeAddress_Url
				: Consts.AddAddress_Url, p, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				new AlertDialogUtil(Public_Address_Activity.this).hide();
				ToastUtil.show(Public_Address_Activity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				new AlertDialogUtil(Public_Address_Activity.this).hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// The server message is shown for success and failure alike.
					ToastUtil.show(Public_Address_Activity.this,
							json.optString("message"));
					if ("success".equals(json.optString("result"))) {
						// 300 makes AddressActivity set its changed flag and reload; on a
						// non-success reply the screen stays open so the user can try again.
						setResult(300);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(Public_Address_Activity.this, R.string.http);
				}
			}
		});
	}
}
