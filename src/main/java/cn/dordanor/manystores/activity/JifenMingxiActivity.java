/*
 * Shows every point record in a list with pull-to-refresh and load-more, fetching each page
 * synchronously inside tasks run by a shared AbTaskQueue. Each task's get() calls geat, which
 * posts the page and user id, parses the reply with Gson into a JifenUtil and leaves the page in
 * velist. The task's update() then merges velist into allvelist, hands that to the adapter and
 * stops the list's refresh or load-more indicator. pagenumlook holds the last requested page, and
 * initView must run before inval because the tasks use the adapter, list and allvelist it creates.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.JifenAdapter;
import cn.dordanor.manystores.entity.Jifen;
import cn.dordanor.manystores.entity.JifenUtil;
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
 * 积分明细
 *
 */
public class JifenMingxiActivity extends Activity{
	 // UI 
    private ImageView back;
    
    private TextView title;
    
	// 数据 
	private List<Jifen> velist = null;
    /**
     * allvelist gathers every page loaded so far and is passed to the adapter as a whole after
     * each fetch; a refresh empties it first.
     */
    private List<Jifen> allvelist = null;
    private HttpUtils http = null;
    private AlertDialogUtil alertDialogUtil;
    private JifenUtil jifenUtil;
    /**
     * pagenumlook is reset to 1 by a refresh and raised by each load-more; a load-more whose fetch
     * throws steps it back down.
     */
    int pagenumlook = 1;
    //列表
    private AbPullListView list;
    private View view;
    
    private JifenAdapter adapter;
    private AbTaskItem item1;
    // 任务队列 
    private AbTaskQueue mAbTaskQueue = null;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_jifenmingxi);
	        
	        alertDialogUtil = new AlertDialogUtil(this);
	        
	        initView();
	        inval(); 
	 }
	 
	 //连接网络
	 private void geat(int pageindex) {
		 
			BasicNameValuePair param0 = new BasicNameValuePair("page", ""
					+ pageindex);
			BasicNameValuePair param1 = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(param0);
			params.add(param1);
			// doPost returns the reply body as a string; "-5" is the value this code treats as a
			// connection failure.
			String result = WebUtitle.doPost(params, Consts.MyJinfenRecore_url);
			if (result.equals("-5")) {
				ToastUtil.show(JifenMingxiActivity.this, "连接失败");
			} else {
				try {
					jifenUtil = GsonUtils.JsonToBean(result,
							JifenUtil.class);
					// On a non-success result velist keeps the empty list the calling task
					// created, so update() finds no records.
					if ("success".equals(jifenUtil.getResult())) {
						velist = jifenUtil.getInfo();
					} else {
						ToastUtil.show(JifenMingxiActivity.this, "暂无数据！");
					}
				} finally {
					// The finally hides the progress dialog whether or not parsing succeeds.
					alertDialogUtil.hide();
				}
		}
		 }
	
	 public void initView(){
		 title = (TextView) findViewById(com.jude.utils.R.id.title);
		 title.setText("积分明细");
		 // The dialog shown here covers the first load that inval queues and is hidden again by
		 // geat or the task's update().
		 alertDialogUtil.show(); 
		 // 实例化任务队列
			mAbTaskQueue = AbTaskQueue.getInstance();
			
			allvelist = new ArrayList<Jifen>();
        list = (AbPullListView) findViewById(R.id.list);
        
        adapter=new JifenAdapter(this);
        list.setAdapter(adapter);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JifenMingxiActivity.this.finish();
			}
		});
	 }
	 
	 private void inval() {
			// The two tasks are built and the first refresh queued from a separate thread; the
			// queue runs each task's get() for the network call and its update() to change the
			// list.
			new Thread() {
				@Override
				public void run() {
        // 处理下拉刷新的任务
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					
					// 读取数据
					@Override
					public void get() {
						try {
							
							// A refresh always starts again from page 1.
							pagenumlook = 1;
						
							// 连接访问接口
							velist = new ArrayList<Jifen>();

							geat(pagenumlook);
						} catch (Exception e) {
							// If the fetch throws, velist is emptied so update() adds no rows.
							velist.clear();
						}
					}
					
					// 更新界面
					@Override
					public void update() {
						
						// A refresh drops the accumulated rows before adding page 1, so the list
						// shows only the newest first page.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							// The whole accumulated list is passed with true, not just the new
							// page.
							adapter.addendData(allvelist, true);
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
				};
				
				// 处理上拉加载的任务
				AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					
					// 读取数据
					@Override
					public void get() {
						try {
							// Each load-more waits one second before fetching.
							Thread.sleep(1000);
							pagenumlook++;
							
							// 连接访问接口

							velist = new ArrayList<Jifen>();
							geat(pagenumlook);

						} catch (Exception e) {
							velist.clear();
							// Undoing the increment makes the next load-more request the page that
							// failed again.
							pagenumlook--;
						}

					}
					
					// 更新界面
					@Override
					public void update() {

						
						if (velist != null
								&& velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.addendData(allvelist, true);
							adapter.notifyDataSetChanged();
							velist.clear();

						} else {
						
							// An empty page is only reported; pagenumlook is not stepped back, so
							// the next load-more asks for the page after it.
							ToastUtil.show(JifenMingxiActivity.this,"暂无数据！");
						
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}
				};

				// The list's gestures reuse the two task items: refresh queues item1 and load-more
				// queues item2.
				list.setAbOnListViewListener(new AbOnListViewListener() {

					// 刷新
					@Override

					public void onRefresh() {
						mAbTaskQueue.execute(item1);
					}

					// 加载
					@Override
					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});
				// The first page is loaded at once, without waiting for a pull.
				mAbTaskQueue.execute(item1);
			}
		}.start();
		}
}
