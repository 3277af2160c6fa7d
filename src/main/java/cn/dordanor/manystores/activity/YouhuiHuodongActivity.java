/*
 * Shows a pull-to-refresh, paged list of messages whose kind is chosen by the "type" extra, which
 * goes both to the server and to the adapter. Two AbTaskQueue items share the velist buffer. Each
 * get() replaces velist with a fresh list and calls geat to fill it with one page. The matching
 * update() copies velist into allvelist, the list the adapter holds. Refresh resets to page 1 and
 * replaces the rows; load-more advances pagenumlook and appends. initView must run before inval,
 * because the tasks use the adapter, list and allvelist it creates.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YouhuiHuodongAdapter;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @功能描述：消息提醒-优惠活动、系统通知
 */
public class YouhuiHuodongActivity extends Activity {
	private AlertDialogUtil alertDialogUtil;
	private ImageView back;
	private AbPullListView list;
	private YouhuiHuodongAdapter adapter;
	private View view;
	private TextView title;
	private XitongXiaoxi xitongXiaoxi;
	/**
	 * Buffer for one page: filled by geat, then cleared after update copies it.
	 */
	private List<Xiaoxi> velist = null;
	/**
	 * Backing list handed to the adapter; it is changed in place and never replaced, so
	 * notifyDataSetChanged sees each change.
	 */
	private List<Xiaoxi> allvelist = null;
	private HttpUtils http = null;
	/**
	 * Page last requested: starts at 1, is reset by refresh and is raised by load-more.
	 */
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private String type = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuihuodong);
		alertDialogUtil = new AlertDialogUtil(this);
		type = getIntent().getStringExtra("type");
		initView();
		inval();
	}

	private void geat(int page) {
		BasicNameValuePair pair = new BasicNameValuePair("page", page + "");
		BasicNameValuePair pair1 = new BasicNameValuePair("userId",ToolApplication.getUser_2().getId());
		BasicNameValuePair pair2 = new BasicNameValuePair("type",type);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair);
		pairList.add(pair1);
		pairList.add(pair2);
		String result = WebUtitle.doPost(pairList, Consts.Xiaoxiliebiao_url);
		// "-5" is taken as WebUtitle.doPost's connection-failure result; any other string is
		// parsed as JSON.
		if (result.equals("-5")) {
			ToastUtil.show(this, "链接失败");
		} else {
			xitongXiaoxi = (XitongXiaoxi) GsonUtils.JsonToBean(result,
					XitongXiaoxi.class);
			// On a non-success result velist keeps the empty list get() assigned, so update adds
			// no rows.
			if ("success".equals(xitongXiaoxi.getResult())) {
				velist = xitongXiaoxi.getInfo();
			} else {
				ToastUtil.show(this, "暂无数据！");
			}

		}
	}

	public void initView() {
		// The loading dialog is hidden by whichever task update runs next.
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Xiaoxi>();
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new YouhuiHuodongAdapter(this, allvelist,type);
		list.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void inval() {
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Clearing first makes a refresh replace the rows rather than add to them;
						// an empty page leaves the list empty.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							adapter.notifyDataSetChanged();
							if (velist != null) {
								velist.clear();
							}
						}
						alertDialogUtil.hide();
						list.stopRefresh();
					}

					@Override
					public void get() {
						try {
							pagenumlook = 1;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							// velist was assigned before geat, so clearing here drops any partial
							// page without a null check.
							velist.clear();
						}
					}
				};
				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {

					@Override
					public void update() {
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							ToastUtil.show(YouhuiHuodongActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// Waits one second before fetching the next page.
							Thread.sleep(1000);
							// Raised before the fetch and lowered in the catch, so a failed load
							// asks for the same page again; e.g. page 2 fails, the counter returns
							// to 1, and the next load-more requests 2.
							pagenumlook++;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							--pagenumlook;
						}
					}
				};
				list.setAbOnListViewListener(new AbOnListViewListener() {

					@Override
					public void onRefresh() {
						mAbTaskQueue.execute(item1);

					}

					@Override
					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});
				// The first page loads at once without waiting for a pull.
				mAbTaskQueue.execute(item1);
			}
		}.start();
	}
}
