/*
 * Shows the user's message list with pull-to-refresh and load-more paging. geat() posts page, user
 * id and type to the list URL and leaves the parsed page in velist. Two queued tasks share that
 * buffer: each fetches a page into velist and then copies it into allvelist, the list the adapter
 * displays, clearing velist afterwards. Refresh replaces the shown items with page 1, while
 * load-more appends the next page.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.XiaoXiAdapter;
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

public class WodeXiaoxiActivity extends Activity {
	private ImageView back;

	private XitongXiaoxi xitongXiaoxi;
	private AbPullListView list;
	private XiaoXiAdapter adapter;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private HttpUtils http;
	/**
	 * Holds one fetched page between a task's fetch and update steps.
	 */
	private List<Xiaoxi> velist = null;
	/**
	 * Kept as the same instance for the adapter's lifetime; it is only cleared and refilled.
	 */
	private List<Xiaoxi> allvelist=null;
	int pagenumlook = 1;
	private View view;
	private TextView title;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Taken from the launching intent, then sent as the "type" parameter and passed to the
	 * adapter.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodexiaoxi);
		alertDialogUtil = new AlertDialogUtil(this);
		type = getIntent().getStringExtra("type");
		
		initView();
		// initView must run first, because the tasks created in inval use allvelist, adapter and
		// list.
		inval();
	}

	// 获取消息列表
	private void geat(int page) {
		BasicNameValuePair pageno = new BasicNameValuePair("page", page + "");
		BasicNameValuePair userId = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());
		BasicNameValuePair type1 = new BasicNameValuePair("type", type);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(pageno);
		params.add(userId);
		params.add(type1);
		String doPost = WebUtitle.doPost(params, Consts.Xiaoxiliebiao_url);
		// "-5" is the value checked for a failed request; velist then stays empty.
		if (doPost.equals("-5")) {
			ToastUtil.show(this, "链接失败");
		} else {
			xitongXiaoxi = GsonUtils.JsonToBean(doPost, XitongXiaoxi.class);
			if ("success".equals(xitongXiaoxi.getResult())) {
				velist = xitongXiaoxi.getInfo();
			} else {
				ToastUtil.show(this, "暂无数据！");
			}

		}
	}

	public void initView() {
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist=new ArrayList<Xiaoxi>();
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new XiaoXiAdapter(this, allvelist,type);
		list.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void inval() {
		new Thread() {
			@Override
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Refresh replaces rather than appends, so the list shows only page 1
						// afterwards.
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
							// Resets paging, e.g. after two load-mores at page 3, a refresh
							// fetches page 1 again.
							pagenumlook = 1;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							// Any exception from geat leaves an empty page, so the update step
							// clears the shown list.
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
							ToastUtil.show(WodeXiaoxiActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							Thread.sleep(1000);
							// If this fetch throws, the catch below steps the page back, so the
							// next load-more retries the same page.
							pagenumlook++;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;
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
				// Runs the first load; its update hides the dialog shown in initView.
				mAbTaskQueue.execute(item1);
			}

		}.start();
	}

}
