/*
 * Shows an order list in a pull-to-refresh view and fills it through two task items run on
 * AbTaskQueue. The refresh item restarts at page 1 and replaces the shown orders. The load-more
 * item waits one second, moves to the next page and appends. In both items, get() calls geat,
 * which parses the response into velist, and update() copies velist into allvelist, the list the
 * adapter was built on, then clears velist and ends the pull animation. initView must run before
 * inval, because the tasks use list, adapter and allvelist.
 */
package cn.dordanor.manystores.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.dordanor.manystores.adapter.TuihuoAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiChuliFragment extends BaseFragment{
	private AlertDialogUtil alertDialogUtil;
	private View view;

	/**
	 * velist holds only the orders from the latest fetch. allvelist is the list shown on screen;
	 * it is cleared and refilled but never reassigned, so the adapter keeps the same object.
	 */
	private List<Order> velist = null, allvelist = null;
	private AbPullListView list;
	private HttpUtils http = null;
	/**
	 * Page last requested: a refresh resets it to 1 and each load-more adds one before fetching.
	 */
	int  pagenumlook = 1;
	private TuihuoAdapter adapter;//订单列表适配器

	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Kept as a field so the refresh listener can run the same refresh task again.
	 */
	private AbTaskItem item1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		view = inflater.inflate(R.layout.fragment_order, container, false);
		alertDialogUtil = new AlertDialogUtil(getActivity());

		initView();
		inval();
		return view;
	}

	/**
	 * 获取订单列表
	 * 
	 * @param m 页码
	 */
	private void geat(int m) {
		String url = "";
		String result = WebUtitle.doGet(url);
		// A response of "-5" is treated as a connection failure, and velist stays as the empty
		// list get() assigned.
		if (result.equals("-5")) {
			ToastUtil.show(getActivity(), "链接失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String recvstr = jsonObject.getString("result");
				String msgstr = jsonObject.getString("message");
				// Only a "success" result is read further. Its info field must hold a JSON array,
				// and one Order is added per element, so an empty array leaves velist empty and
				// shows the no-data toast.
				if ("success".equals(recvstr)) {
					String info = jsonObject.getString("info");
					velist = new ArrayList<Order>();
					JSONArray jsonArray = new JSONArray(info);
					if (jsonArray.length() > 0) {
						Order v = null;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsj = (JSONObject) jsonArray.get(i);
							v = new Order();
							velist.add(v);
						}
					} else {
						ToastUtil.show(getActivity(), "暂无数据！");
					}
				} else {
					ToastUtil.show(getActivity(), "链接失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				new AlertDialogUtil(getActivity()).hide();
			}
		}
	}

	public void initView() {
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Order>();
		list = (AbPullListView) view.findViewById(R.id.list);
		adapter = new TuihuoAdapter(getActivity(), allvelist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is reduced by one to index allvelist, so row 1 maps to the
				// first order.
				Order ntm = allvelist.get(position - 1);//获取点击item上面的数据

			}
		});
	}

	/**
	 * 开启线程获取数据
	 */
	private void inval() {
		new Thread() {
			public void run() {

				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {

					@Override
					public void update() {
						// A refresh always clears the shown list first, so a page-1 fetch that
						// returns nothing leaves the list empty.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							adapter.notifyDataSetChanged();
							velist.clear();
						}
						new AlertDialogUtil(getActivity()).hide();
						list.stopRefresh();
					}

					@Override
					public void get() {
						try {
							pagenumlook = 1;//刷新从第一页开始
							velist = new ArrayList<Order>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
					}
				};
				AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {

					@Override
					public void update() {
						// Load-more appends rather than replaces. An empty page only shows the
						// no-data toast and keeps the current list.
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							ToastUtil.show(getActivity(), "暂无数据！");
						}
						new AlertDialogUtil(getActivity()).hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<Order>();
							geat(pagenumlook);

						} catch (Exception e) {
							velist.clear();
							// Undoes the page increment after a failed fetch, so the next
							// load-more asks for the same page again.
							pagenumlook--;
						}

					}
				};
				list.setAbOnListViewListener(new AbOnListViewListener() {

					@Override
					public void onRefresh() {
						mAbTaskQueue.execute(item1);//执行刷新任务
					}

					@Override
					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});
				// Starts the first load by running the refresh task once.
				mAbTaskQueue.execute(item1);
			};
		}.start();

	}
}
