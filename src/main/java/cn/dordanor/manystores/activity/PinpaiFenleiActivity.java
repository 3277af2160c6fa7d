/*
 * Lists the goods for one brand or category in a two-column pull-to-refresh grid that can be
 * sorted by overall, price or sales. onCreate reads the comeid and id extras, builds the views and
 * loads the overall order. Each sort change goes through changeFragment, which picks a status
 * code, empties the grid and calls inval. inval wires two queued tasks that share velist and
 * pagenumlook: one reloads page 1 and replaces the grid contents, the other fetches the next page
 * and appends it. geat sends the request and leaves its results in velist.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullGridView;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 品牌分类页面
 */
public class PinpaiFenleiActivity extends Activity{

	private GridView grid_view;
	/** 排列group */
	private RadioGroup group;
	/** 综合 */
	private RadioButton zonghe;
	/** 价格 */
	private RadioButton jiage;
	/** 销量 */
	private RadioButton xiaoliang;
	private EditText sousuo;
	private MainAdapter adapter;
	private ImageView back;
	private AlertDialogUtil alertDialogUtil;
	private ImageView dianpufenlei;
	private AbPullGridView list;
	private Goodsutil goodsutil;
	/**
	 * Page last fetched by geat; the task update methods copy it into allvelist and then clear it.
	 */
	private List<Goods> velist = null;
	/**
	 * The adapter's list; after initView it is only cleared and refilled, never reassigned.
	 */
	private List<Goods> allvelist = null;
	private HttpUtils http = null;
	/**
	 * Page last requested: reset to 1 on refresh, raised by one before each load-more, and lowered
	 * again if that fetch throws.
	 */
	int pagenumlook = 1;
	private View view;
	private AbTaskItem item1;
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * comeid and id come from the intent extras and are sent as idType and id on every request.
	 */
	private String comeid;
	private TextView title;
	private String titles = "";
	/**
	 * Price sort direction toggle; it starts at "1", so the first price tap sends status "2".
	 */
	private String stateflag = "1";
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpusearch);
	    alertDialogUtil=new AlertDialogUtil(this);
		comeid = getIntent().getStringExtra("comeid");
		id = getIntent().getStringExtra("id");
		initView();
		// The first load uses the overall order, status "0"; initView has already shown the
		// progress dialog that the task update hides.
		changeFragment(R.id.zonghe);

	}
	// 获取数据
	private void geat(String status, int page) {
		// Posts page, idType, status and id to the goods list URL; a reply of "-5" marks a failed
		// connection and only shows a toast, leaving velist as the caller set it.
		BasicNameValuePair p1 = new BasicNameValuePair("page", "" + page);
		BasicNameValuePair p2 = new BasicNameValuePair("idType",comeid);
		BasicNameValuePair p3 = new BasicNameValuePair("status",status);
		BasicNameValuePair p4 = new BasicNameValuePair("id", id);
		List<NameValuePair> pl = new ArrayList<NameValuePair>();
		pl.add(p1);
		pl.add(p2);
		pl.add(p3);
		pl.add(p4);
		String result = WebUtitle.doPost(pl, Consts.Shangpinlist_url);
		if (result.equals("-5")) {
			ToastUtil.show(PinpaiFenleiActivity.this, "链接失败");
		} else {
			goodsutil = GsonUtils.JsonToBean(result, Goodsutil.class);
			if ("success".equals(goodsutil.getResult())) {
				// velist is replaced by the parsed info only when result is success; otherwise it
				// keeps the empty list the task created.
				velist = goodsutil.getInfo();
			}else{
				ToastUtil.show(PinpaiFenleiActivity.this, "暂无数据！");
			}
		}
	}

	// 初始化控件
	public void initView() {
		dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
		dianpufenlei.setVisibility(View.GONE);
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.setVisibility(View.GONE);
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Goods>();
		list = (AbPullGridView) findViewById(R.id.gview);
		grid_view = list.getGridView();
		grid_view.setNumColumns(2);
		grid_view.setVerticalSpacing(10);
		grid_view.setHorizontalSpacing(10);
		grid_view.setVerticalScrollBarEnabled(false);
		adapter = new MainAdapter(PinpaiFenleiActivity.this, allvelist);
		list.setAdapter(adapter);
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PinpaiFenleiActivity.this,
						ShangpinDetailActivity2.class);
				// position indexes allvelist, the list the adapter was built with.
				intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
				startActivity(intent);
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		group = (RadioGroup) findViewById(R.id.group);
		// Every change of the checked button reloads, so picking a sort order always restarts from
		// page 1.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeFragment(checkedId);
			}
		});
		zonghe = (RadioButton) findViewById(R.id.zonghe);
		jiage = (RadioButton) findViewById(R.id.jiage);
		xiaoliang = (RadioButton) findViewById(R.id.xiaoliang);
	}
	// 设置价格切换上下
	private void changeFragment(int checkedId) {
		// Maps the checked button to a status: overall "0", sales "3", and price alternating "2"
		// and "1"; each case empties the grid right away, before the new page arrives.
		switch (checkedId) {
		case R.id.zonghe:
			Drawable bc = ContextCompat.getDrawable(this,
					R.drawable.paixu);
			// Overall and sales both reset the price arrow to the neutral icon.
			bc.setBounds(0, 0, bc.getMinimumWidth(), bc.getMinimumHeight());
			jiage.setCompoundDrawables(null, null, bc, null);
			inval("0");
			allvelist.clear();
			adapter.notifyDataSetChanged();
			break;
		case R.id.jiage:
			// Price taps alternate through stateflag: "1" shows the paixusheng icon and sends "2",
			// then "0" shows paixujiang and sends "1".
			if ("0".equals(stateflag)) {
				Drawable bc1 = ContextCompat.getDrawable(this,
						R.drawable.paixujiang);
				bc1.setBounds(0, 0, bc1.getMinimumWidth(), bc1.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, bc1, null);
				stateflag = "1";
				inval("1");
				allvelist.clear();
				adapter.notifyDataSetChanged();
				// Unchecking the price button lets the next tap check it again and come back to
				// this case to flip the order.
				jiage.setChecked(false);
			}else if ("1".equals(stateflag)) {
				Drawable bc1 = ContextCompat.getDrawable(this,
						R.drawable.paixusheng);
				bc1.setBounds(0, 0, bc1.getMinimumWidth(), bc1.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, bc1, null);
				stateflag = "0";
				inval("2");
				allvelist.clear();
				adapter.notifyDataSetChanged();
				jiage.setChecked(false);
			}
			break;
		case R.id.xiaoliang:
			Drawable bc2 = ContextCompat.getDrawable(this,
					R.drawable.paixu);
			bc2.setBounds(0, 0, bc2.getMinimumWidth(), bc2.getMinimumHeight());
			jiage.setCompoundDrawables(null, null, bc2, null);
			inval("3");
			allvelist.clear();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private void inval(final String status) {
		// The new thread only builds and queues the tasks; each call replaces the grid's refresh
		// and load-more listener with tasks bound to this status.
		new Thread() {
			@Override
			public void run() {
				// item1 is kept in a field, and the refresh listener reads that field each time it
				// runs.
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Refresh replaces the whole grid with page 1, then clears velist so the
						// same items are not added again.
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
							// get fills velist by calling geat for page 1; if that throws, velist
							// is emptied and update shows an empty grid.
							pagenumlook = 1;
							velist = new ArrayList<Goods>();
							geat(status, pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
					}
				};
				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Load-more appends; an empty page shows a toast and leaves pagenumlook
						// raised, so the next load-more asks for the page after it.
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							ToastUtil.show(PinpaiFenleiActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}
					@Override
					public void get() {
						try {
							// Waits one second, then requests the next page; on an exception the
							// page number steps back so the same page is asked for next time.
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<Goods>();
							geat(status, pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;
						}
					}
				};
				
				//刷新加载监听器
				list.setAbOnListViewListener(new AbOnListViewListener() {
					// 刷新数据
					@Override
					public void onRefresh() {
						mAbTaskQueue.execute(item1);
					}
					// 获取更多数据
					@Override
					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});
				
				// Loads the first page for this status at once, without waiting for a pull.
				mAbTaskQueue.execute(item1);
			}
		}.start();
	}
}
