/*
 * Loads one state's orders page by page into a pull-to-refresh list. It reloads page 1 when the
 * tab becomes visible, when the list is pulled down, when a detail screen returns, and when the
 * order-change broadcast arrives. Every reload path sets currentPage to 1 and refreshState to
 * refresh before calling get(); a pull-up keeps currentPage and only switches refreshState to
 * load-more. get() posts userId, the state argument and the page, and on a success reply it hands
 * the rows to the adapter and advances currentPage. The reply callbacks drop a result while list
 * is still null, which also shields adapter, because initView sets both.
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
import android.widget.AdapterView;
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
 * Order list of one state, for the OrderActivity tabs that have no fragment of their own
 * (all, awaiting receipt, awaiting review); it works as DaiFukuanFragment does. The state is
 * the "orderState" argument ("0" all, "2" awaiting receipt, "3" awaiting review).
 */
public class OrderListFragment extends MyBaseFragment implements
		OnRefreshListener2<ListView> {
	private PullToRefreshListView list;
	private OderListAdapter<Order> adapter;
	/**
	 * The next page to request. Every reload resets it to 1 and each successful reply adds one: a
	 * reload asks for page 1 and leaves 2, then a pull-up asks for page 2 and leaves 3.
	 */
	private int currentPage;// 当前页码
	/**
	 * Says whether the pending reply answers a reload or a load-more; addendData receives true
	 * only for a reload.
	 */
	private int refreshState;// 刷新状态

	/**
	 * The state goes into the arguments, where get() reads it on every request, so it survives the
	 * fragment being re-created.
	 */
	public static OrderListFragment newInstance(String orderState) {
		OrderListFragment fragment = new OrderListFragment();
		Bundle args = new Bundle();
		args.putString("orderState", orderState);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This runs on each switch to this tab. Before the fragment is attached, get() returns at
		// once, and onCreateView makes up for that case.
		if (isVisibleToUser) {
			currentPage = 1;
			refreshState = Constants.RefreshState.STATE_REFRESH;
			get();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order, container, false);
		// Order changes made elsewhere (cancel, pay, review) are announced with this action.
		IntentFilter intentFilter = new IntentFilter();
		// onReceive compares against this same action string, so both places must change together.
		intentFilter.addAction("fsafsd");
		// Paired with the unregister in onDestroyView, so each view lifetime holds one
		// registration.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
		initView();
		// The tab shown first is told so before it has an activity: it loads here.
		if (getUserVisibleHint()) {
			currentPage = 1;
			refreshState = Constants.RefreshState.STATE_REFRESH;
			get();
		}
		return rootView;
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("fsafsd".equals(intent.getAction())) {
				currentPage = 1;
				refreshState = Constants.RefreshState.STATE_REFRESH;
				get();
			}
		}
	};

	@Override
	public void onDestroyView() {
		// Without this the receiver would keep calling get() after the view is gone; unregistering
		// a receiver that is not registered throws, so the pairing must hold.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * 获取订单列表
	 */
	private void get() {
		// Requests made before attach, such as from setUserVisibleHint, are dropped here rather
		// than failing on a null activity.
		if (getActivity() == null) {
			return;
		}
		new AlertDialogUtil(getActivity()).show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderState", getArguments().getString("orderState"));
		map.put("page", currentPage + "");
		ConnectNet.postForArray(Consts.OderList_Url, map, Order.class,
				new ConnectInterface<Order>() {
					@Override
					public void onSuccess(NetEntity t, Order data) {
					}

					@Override
					public void onSuccess(NetListEntity t, List<Order> data) {
						new AlertDialogUtil(getActivity()).hide();
						// list is set only in initView, so a reply to a request sent before the
						// view existed is ignored here.
						if (list == null) {
							return;
						}
						// On any other result the rows and currentPage stay as they were, so the
						// next pull asks for the same page again.
						if ("success".equals(t.getResult())) {
							// The flag tells addendData whether these rows answer a reload or a
							// load-more.
							adapter.addendData(data,
									refreshState == Constants.RefreshState.STATE_REFRESH);
							adapter.updateAdapter();
							currentPage++;
						}
						// Ends the pull animation whether or not the result was success; onFailure
						// does the same.
						list.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						new AlertDialogUtil(getActivity()).hide();
						if (list != null) {
							list.onRefreshComplete();
						}
					}
				});
	}

	private void initView() {
		list = (PullToRefreshListView) rootView.findViewById(R.id.list);
		list.getRefreshableView().setFooterDividersEnabled(false);
		// BOTH enables both gestures: pull-down calls onPullDownToRefresh and pull-up calls
		// onPullUpToRefresh.
		list.setMode(Mode.BOTH);
		adapter = new OderListAdapter<Order>(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's pull header.
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("orderId", adapter.getAdapterData()
						.get(position - 1).getOrderId());
				// On return, onActivityResult reloads page 1 whatever the request or result code.
				startActivityForResult(intent, 100);
			}
		});
		list.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the time of this pull in the header label, date and time abbreviated.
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
		// currentPage is not reset here; it already holds the page after the last successful
		// reply, so this asks for the next one.
		refreshState = Constants.RefreshState.STATE_LOADMORE;
		get();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 for every returning activity, since the order may have changed on
		// the detail screen.
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}
}
