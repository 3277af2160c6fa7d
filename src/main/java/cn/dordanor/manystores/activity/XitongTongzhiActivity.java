package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.XiTongAdapter;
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

public class XitongTongzhiActivity extends Activity {
	private AbPullListView list;/* List */
	private XiTongAdapter adapter;/* Adapter */
	private List<Xiaoxi> velist = null; //临时的数据
	private List<Xiaoxi> allvelist = null;/* 全部的数据元素 */
	private HttpUtils http = null;
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;/* 网络请求队列 */
	private AbTaskItem item1;
	private String type="";
	private AlertDialogUtil alertDialogUtil;
	private ImageView back;//返回
	private View view;
	private TextView title;
	private XitongXiaoxi xitongXiaoxi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xitongtongzhi);
		alertDialogUtil = new AlertDialogUtil(this);
		type=getIntent().getStringExtra("type");
		initView();
		inval();
	}
	/*
	 * 从网络获取数据
	 */
	private void geat(int page) 
	{
		BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair("page", page + "");
		BasicNameValuePair pair2 = new BasicNameValuePair("userId",ToolApplication.getUser_2().getId());
		BasicNameValuePair pair3 = new BasicNameValuePair("type", type);
		List<NameValuePair> ret1 = new ArrayList<NameValuePair>();
		ret1.add(basicNameValuePair1);
		ret1.add(pair2);
		ret1.add(pair3);
		String load = WebUtitle.doPost(ret1, Consts.Xiaoxiliebiao_url);
		if (load.equals("-5")) {
			ToastUtil.show(XitongTongzhiActivity.this,"链接失败");
		} else {
			xitongXiaoxi = GsonUtils.JsonToBean(load,XitongXiaoxi.class);
			if ("success".equals(xitongXiaoxi.getResult())) {
				velist=xitongXiaoxi.getInfo();
			} else {
				ToastUtil.show(XitongTongzhiActivity.this, "暂无数据！");
			}
		}

	}

	// 初始化
	public void initView() {
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Xiaoxi>();
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new XiTongAdapter(this, allvelist,type);
		list.setAdapter(adapter);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/*
	 * 初始化数据
	 */
	private void inval() {
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();//刷新
				item1.listener = new AbTaskListener() {
					public void update() {

						allvelist.clear();
							
						if ((velist != null)&& (velist.size() > 0)) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							adapter.notifyDataSetChanged();
							if (velist != null) velist.clear();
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
							velist.clear();
						}
					}

				};

				AbTaskItem item2 = new AbTaskItem();//加载
				item2.listener = new AbTaskListener() {
					public void update() {			
							if ((velist != null)&& (velist.size() > 0)) {							
								allvelist.addAll(velist);
								adapter.notifyDataSetChanged();								
								velist.clear();
							} else {
								ToastUtil.show(XitongTongzhiActivity.this, "暂无数据！");
							}					
						alertDialogUtil.hide();
						list.stopLoadMore();
					}
					@Override
					public void get() {
						try {
							sleep(1000);
							pagenumlook += 1;
							velist = new ArrayList<Xiaoxi>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;
						}
					}
				};

				list.setAbOnListViewListener(new AbOnListViewListener() {

					// 刷新监听
					public void onRefresh() {
						mAbTaskQueue.execute(item1);
					}

					// 加载更多监听
					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});

				// 首次进入程序的时候是不会主动执行刷新操作的,
				// 所以这里通过任务队列发送了一个刷新任务
				mAbTaskQueue.execute(item1);

			}
		}.start();

	}
}
