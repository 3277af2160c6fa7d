/*
 * Shows orders with orderState "7" in a pull-to-refresh list that accepts both pull directions.
 * currentPage and refreshState are shared by every request. Each reload path (becoming visible,
 * the broadcast, pulling down, returning from the detail screen) sets page 1 and STATE_REFRESH
 * before calling get. Pulling up only sets STATE_LOADMORE and reuses the page left by the last
 * success. get posts the user id, state and page, and its success callback replaces or appends the
 * adapter data and then advances the page.
 */
package cn.dordanor.manystores.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.adapter.OderListAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.Consts;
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
 * 待发货订单
 * 
 */
public class DaiFaHuoFragment extends MyBaseFragment implements
		OnRefreshListener2<ListView> {

	private PullToRefreshListView list;
	private OderListAdapter<Order> adapter;
	/**
	 * Next page to request: it is set to 1 on each reload and grows only after a "success" result.
	 */
	private int currentPage;// 当前页码
	/**
	 * Tells the success callback whether the fetched page goes in as a refresh or as a load-more.
	 */
	private int refreshState;// 刷新状态

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			currentPage = 1;
			refreshState = Constants.RefreshState.STATE_REFRESH;
			get();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		rootView = inflater.inflate(R.layout.fragment_order, container, false);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fsafsd");
		// Registered here and unregistered in onDestroy.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);

		initView();

		return rootView;
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast carrying the filter's action reloads the list from page 1.
			if (intent.getAction().equals("fsafsd")) {
				currentPage = 1;
				refreshState = Constants.RefreshState.STATE_REFRESH;
				get();
			}
		}
	};

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 获取订单列表
	 */
	private void get() {
		// The null check covers only the dialog; the request is still sent when the fragment has
		// no activity.
		if (getActivity() != null)
			new AlertDialogUtil(getActivity()).show();

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderState", "7"); // 待发货
		map.put("page", currentPage + "");

		ConnectNet.postForArray(Consts.OderList_Url, map, Order.class,
				new ConnectInterface<Order>() {

					@Override
					public void onSuccess(NetListEntity t, List<Order> data) {
						new AlertDialogUtil(getActivity()).hide();
						// Only a "success" result changes the data or the page. Other results keep
						// currentPage, so the next pull-up asks for the same page again.
						if (t.getResult().equals("success")) {
							// The flag passed to addendData is true after a refresh and false
							// after a load-more.
							if (refreshState == Constants.RefreshState.STATE_REFRESH)
								adapter.addendData(data, true);
							else
								adapter.addendData(data, false);
							adapter.updateAdapter();
							// Example: a reload fetches page 1 and leaves currentPage at 2; a
							// pull-up then requests page 2 and leaves it at 3.
							currentPage++;
						} 
						// After any success callback, whatever the result, the pull indicator
						// closes one second later, while onFailure closes it at once.
						list.postDelayed(new Runnable() {
							@Override
							public void run() { 
								list.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onSuccess(NetEntity t, Order data) {
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						new AlertDialogUtil(getActivity()).hide();
						list.onRefreshComplete();
					}
				});
	}

	public void initView() {

		list = (PullToRefreshListView) rootView.findViewById(R.id.list);
		list.getRefreshableView().setFooterDividersEnabled(false);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set below.
		list.setMode(Mode.BOTH);

		adapter = new OderListAdapter<Order>(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one from position gives the adapter data index of the tapped order.
				// The detail screen is opened for a result, so its return reloads this list.
				Intent intent = new Intent(getActivity(),
						OrderDetailActivity.class);
				intent.putExtra("orderId", adapter.getAdapterData()
						.get(position - 1).getOrderId());
				startActivityForResult(intent, 100);
			}
		});
		list.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets the current date and time, abbreviated, as the last-updated label before reloading.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshState = Constants.RefreshState.STATE_LOADMORE;
		get();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning activity triggers a reload from page 1, whatever the request or result
		// code.
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}

}
