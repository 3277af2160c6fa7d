/*
 * Shows the user's returns and refunds in a pull-to-refresh list that is paged by currentPage. get
 * posts the user id and page number, then on success passes the rows to the adapter, flagged as a
 * refresh when refreshState is STATE_REFRESH, and moves to the next page. A pull-down or the
 * broadcast resets to page 1 in refresh mode, while a pull-up switches to load-more and keeps the
 * page counter. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * listens only while the screen exists.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.TuihuoListAdapter;
import cn.dordanor.manystores.entity.TuihuoList;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Returns and refunds (退换货): a paged list; a row opens its detail page (TuihuoWebView). The
 * list reloads when a return changes ("fsafsd" broadcast).
 */
public class TuihuanHuoActivity extends Activity implements
		OnRefreshListener2<ListView>, View.OnClickListener {
	private PullToRefreshListView list;
	private TuihuoListAdapter<TuihuoList> adapter;
	/**
	 * Next page to request; it starts at 1 and goes up after every success reply, whether that
	 * reply refreshed or appended.
	 */
	private int currentPage = 1;// 当前页码
	/**
	 * Decides whether the next reply is handed to the adapter as a refresh or as extra rows.
	 */
	private int refreshState = Constants.RefreshState.STATE_REFRESH;// 刷新状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuihuanhuo);
		((TextView) findViewById(R.id.title)).setText("退换货");
		findViewById(R.id.back).setOnClickListener(this);
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH turns on both pull-down refresh and pull-up load-more.
		list.setMode(Mode.BOTH);
		adapter = new TuihuoListAdapter<TuihuoList>(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's pull header.
				Intent intent = new Intent(TuihuanHuoActivity.this,
						TuihuoWebView.class);
				// For example, tapping the first data row gives position 1 and therefore index 0.
				intent.putExtra("TuihuoList", adapter.getAdapterData().get(
						position - 1));
				startActivity(intent);
			}
		});
		list.setOnRefreshListener(this);
		registerReceiver(broadcastReceiver, new IntentFilter("fsafsd"));
		get();
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both fields are reset before get, so the reply replaces the list starting from page
			// 1.
			currentPage = 1;
			refreshState = Constants.RefreshState.STATE_REFRESH;
			get();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * 获取退换货列表
	 */
	private void get() {
		new AlertDialogUtil(this).show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("page", currentPage + "");
		ConnectNet.postForArray(Consts.Tuikuanlist_Url, map, TuihuoList.class,
				new ConnectInterface<TuihuoList>() {
					// Left empty; this screen handles only the list form of the reply.
					@Override
					public void onSuccess(NetEntity t, TuihuoList data) {
					}

					@Override
					public void onSuccess(NetListEntity t, List<TuihuoList> data) {
						new AlertDialogUtil(TuihuanHuoActivity.this).hide();
						// On success the rows go in and the page advances; otherwise the server
						// message is shown and the page stays, so the next pull-up requests the
						// same page again.
						if ("success".equals(t.getResult())) {
							adapter.addendData(data,
									refreshState == Constants.RefreshState.STATE_REFRESH);
							adapter.updateAdapter();
							currentPage++;
						} else {
							ToastUtil.show(TuihuanHuoActivity.this, t.getMessage());
						}
						// Called in both outcomes here and in onFailure, so the pull header or
						// footer stops its loading state.
						list.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(TuihuanHuoActivity.this).hide();
						ToastUtil.show(TuihuanHuoActivity.this, R.string.http);
						list.onRefreshComplete();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL));
		// A pull-down restarts from page 1 and replaces the rows.
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more keeps currentPage as the last success left it, one past the page already
		// shown.
		refreshState = Constants.RefreshState.STATE_LOADMORE;
		get();
	}
}
