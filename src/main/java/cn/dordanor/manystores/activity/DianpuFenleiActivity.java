/*
 * Fetches the categories of the shop given by the "shopId" extra and lists them on one screen.
 * onCreate finds the views and starts the request at once. On a "success" reply the "info" object
 * is parsed into a DianpuFenlei, whose two-level categories are appended after its one-level ones.
 * That single list is handed to DianpuFenleiYijiAdapter together with shopId; the back icon closes
 * the screen.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dordanor.manystores.adapter.DianpuFenleiYijiAdapter;
import cn.dordanor.manystores.entity.DianpuFenlei;
import cn.dordanor.manystores.entity.DpYijifenlei;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DianpuFenleiActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private ListView list;
	/**
	 * Replaced in onCreate by the intent extra, so it is null when the caller sends no "shopId".
	 */
	private String shopId = "";
	private DianpuFenleiYijiAdapter dianpuFenleiYijiAdapter;
	private List<DpYijifenlei> yijilists;
	private List<DpYijifenlei> erjilist;
	private HttpUtils http;
	private AlertDialogUtil alertDialogUtil;
	private DianpuFenlei dianpuFenlei;
	private DpYijifenlei quanbufenlei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpufenlei);
		shopId = getIntent().getStringExtra("shopId");
		alertDialogUtil = new AlertDialogUtil(this);
		init();
		getdate();
	}

	/**
	 * Posts shopId to the category endpoint and fills the list from the reply. A network failure
	 * shows the generic network toast, and a non-"success" result shows the server's message. A
	 * reply that is not valid JSON is only logged and leaves the list empty. The progress dialog
	 * is hidden first on each path.
	 */
	private void getdate() {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		p.addBodyParameter("shopId", shopId);
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.Dianpufenlei_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(DianpuFenleiActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							String result = json.optString("result");
							String message = json.optString("message");
							if ("success".equals(result)) {
								dianpuFenlei = GsonUtils
										.JsonToBean(json.optString("info"),
												DianpuFenlei.class);
								yijilists = dianpuFenlei.getOneLevel();
								erjilist = dianpuFenlei.getTwoLevel();
								// addAll appends to the list object returned by getOneLevel, so
								// yijilists and the parsed entity's one-level list are the same
								// list, now holding both levels with the one-level entries first.
								yijilists.addAll(erjilist);
								dianpuFenleiYijiAdapter = new DianpuFenleiYijiAdapter(
										DianpuFenleiActivity.this, yijilists,
										shopId);
								list.setAdapter(dianpuFenleiYijiAdapter);
							} else {
								ToastUtil.show(DianpuFenleiActivity.this,
										message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
	}

	@Override
	public void onClick(View view) {
		// Only the back icon is registered, so every other click falls through to default.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
