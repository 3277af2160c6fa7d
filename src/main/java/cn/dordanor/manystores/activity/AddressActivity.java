/*
 * Lists the logged-in user's addresses from the server and lets the user pick, add, edit, set as
 * default or delete one. getlistdata posts the user id and rebuilds model, which AddressAdapter
 * renders. Set default and delete go through edit, which reloads through getlistdata on success.
 * Add and edit open Public_Address_Activity with request 100, and its result 300 also triggers a
 * reload. The changed flag gathers every successful change so that leave, used by both the back
 * view and the back key, can report result 300; picking a row returns result 200 with the chosen
 * Addresses instead.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses. Tapping one returns it (result 200, Serializable extra "Addresses");
 * set default, delete and edit change the list, after which leaving returns result 300 so the
 * caller reloads. Extra "addressId" marks the address the caller is using.
 */
public class AddressActivity extends Activity implements View.OnClickListener {
	private View back;
	private ListView list;
	private TextView empty;
	private TextView addAddress;
	/**
	 * Id of the address the caller is using; rows whose id equals it show the selected marker, and
	 * when the extra is absent this is null so no row is marked.
	 */
	private String addressId;
	/**
	 * Backing list shared by the adapter, the row click and the add button; only the success path
	 * of getlistdata replaces its contents.
	 */
	private List<Addresses> model = new ArrayList<Addresses>();
	private AddressAdapter adapter;
	private HttpUtils http;
	/** Set once the list was changed here; leaving then gives result 300. */
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		addressId = getIntent().getStringExtra("addressId");
		back = findViewById(R.id.back);
		((TextView) findViewById(R.id.title)).setText("收货地址");
		list = (ListView) findViewById(R.id.address_list);
		empty = (TextView) findViewById(R.id.address_empty);
		addAddress = (TextView) findViewById(R.id.add_address);
		back.setOnClickListener(this);
		addAddress.setOnClickListener(this);
		adapter = new AddressAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes model directly, since this plain ListView has no header
				// row.
				intent.putExtra("Addresses", model.get(position));
				// Result 200 marks a pick and is returned even when changed is set, so the caller
				// gets the chosen address rather than 300.
				setResult(200, intent);
				finish();
			}
		});
		getlistdata();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			leave();
			break;
		case R.id.add_address:
			Intent intent = new Intent(this, Public_Address_Activity.class);
			// With no addresses loaded, "first" is sent so the editor fixes the new address as
			// default; otherwise "add". A list that failed to load also has size 0 and sends
			// "first".
			intent.putExtra("kinds", model.size() == 0 ? "first" : "add");
			// Request 100 is shared with the row's edit button; onActivityResult checks only the
			// result code.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Without a change no result is set, so the caller gets the activity's default canceled
	 * result.
	 */
	private void leave() {
		if (changed) {
			setResult(300);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so it also passes through leave and still reports 300
		// after a change.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 is what Public_Address_Activity returns after a successful save; any other result,
		// such as backing out of the editor, leaves the list untouched.
		if (resultCode == 300) {
			changed = true;
			getlistdata();
		}
	}

	/**
	 * Lazily creates a single HttpUtils that every request of this activity reuses.
	 */
	private HttpUtils http() {
		if (http == null) {
			http = new HttpUtils();
		}
		return http;
	}

	/** Loads all the user's addresses. */
	private void getlistdata() {
		new AlertDialogUtil(this).show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getLoginUserId());
		http().send(HttpRequest.HttpMethod.POST, Consts.AddressList_Url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(AddressActivity.this).hide();
						ToastUtil.show(AddressActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						new AlertDialogUtil(AddressActivity.this).hide();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// A reply whose result is not "success" shows the server message and
							// keeps the rows already on screen.
							if ("success".equals(json.optString("result"))) {
								// Cleared only here, after a success reply, so a failed or
								// rejected reload keeps the old rows.
								model.clear();
								JSONArray array = json.optJSONArray("info");
								// A missing "info" array gives an empty list, and missing fields
								// become empty strings through optString.
								for (int i = 0; array != null && i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									Addresses a = new Addresses();
									a.setId(o.optString("id"));
									a.setName(o.optString("name"));
									a.setPhone(o.optString("phone"));
									a.setProvince(o.optString("province"));
									a.setCity(o.optString("city"));
									a.setDetailAddress(o.optString("detailAddress"));
									a.setIsDefault(o.optString("isDefault"));
									a.setZipCode(o.optString("zipCode"));
									model.add(a);
								}
								adapter.notifyDataSetChanged();
								// The empty-state text shows only when the server returned no
								// addresses.
								empty.setVisibility(model.size() == 0 ? View.VISIBLE
										: View.GONE);
							} else {
								ToastUtil.show(AddressActivity.this,
										json.optString("message"));
							}
						} catch (JSONException e) {
							// Malformed JSON gets the same network-error toast as a failed
							// request.
							e.printStackTrace();
							ToastUtil.show(AddressActivity.this, R.string.http);
						}
					}
				});
	}

	/** Sends one address id to url (set default or delete), then reloads the list. */
	private void edit(String url, String id) {
		new AlertDialogUtil(this).show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getLoginUserId());
		// The same two parameters serve both set default and delete; only the url differs.
		p.addBodyParameter("id", id);
		http().send(HttpRequest.HttpMethod.POST, url, p,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(AddressActivity.this).hide();
						ToastUtil.show(AddressActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						new AlertDialogUtil(AddressActivity.this).hide();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// The server message is shown for success and failure alike.
							ToastUtil.show(AddressActivity.this,
									json.optString("message"));
							if ("success".equals(json.optString("result"))) {
								// Marks the change so leaving reports 300, then reloads the whole
								// list from the server instead of patching model.
								changed = true;
								getlistdata();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(AddressActivity.this, R.string.http);
						}
					}
				});
	}

	/**
	 * URL-decodes stored text as UTF-8; null gives an empty string, and text that fails to decode
	 * is returned as it is.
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

	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return model.size();
		}

		@Override
		public Object getItem(int position) {
			return model.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder kept in their tag, so the findViewById calls run
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddressActivity.this).inflate(
						R.layout.item_address, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.addr_name);
				holder.phone = (TextView) convertView.findViewById(R.id.addr_phone);
				holder.detail = (TextView) convertView
						.findViewById(R.id.addr_detail);
				holder.isDefault = (TextView) convertView
						.findViewById(R.id.addr_default);
				holder.edit = (TextView) convertView.findViewById(R.id.addr_edit);
				holder.delete = (TextView) convertView
						.findViewById(R.id.addr_delete);
				holder.selected = convertView.findViewById(R.id.addr_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Addresses a = model.get(position);
			holder.name.setText(a.getName());
			holder.phone.setText(a.getPhone());
			// Province, city and street are each stored URL-encoded, so decoding them joined gives
			// the same text as decoding each part; if the joined text fails to decode, it is shown
			// raw.
			holder.detail.setText(decode(a.getProvince() + a.getCity()
					+ a.getDetailAddress()));
			// Only "1" means default; any other value, including empty, shows the set-default
			// label.
			final boolean isDefault = "1".equals(a.getIsDefault());
			holder.isDefault.setText(isDefault ? "默认地址" : "设为默认");
			holder.isDefault.setSelected(isDefault);
			// A null id never matches, so without an "addressId" extra no row is marked; INVISIBLE
			// keeps the marker's space in the layout.
			holder.selected.setVisibility(a.getId() != null
					&& a.getId().equals(addressId) ? View.VISIBLE : View.INVISIBLE);
			// Listeners are set again on every bind because recycled views still carry the
			// previous row's listeners; each captures this row's final a and isDefault.
			holder.isDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the label of the address that is already default sends nothing.
					if (!isDefault) {
						edit(Consts.DefultAddress_Url, a.getId());
					}
				}
			});
			holder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddressActivity.this,
							Public_Address_Activity.class);
					// Passes the row's entity so the editor can fill its fields and send its id.
					intent.putExtra("kinds", "edit");
					intent.putExtra("Addresses", a);
					startActivityForResult(intent, 100);
				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion asks first; only the positive button sends the request, and the
					// negative one just closes the dialog.
					new AlertDialog.Builder(AddressActivity.this)
							.setMessage("确定删除该地址？")
							.setNegativeButton("取消", null)
							.setPositiveButton("删除",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											edit(Consts.DeleteAddress_Url, a.getId());
										}
									}).show();
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView looks them up once per inflated row.
	 */
	static class ViewHolder {
		TextView name, phone, detail, isDefault, edit, delete;
		View selected;
	}
}
