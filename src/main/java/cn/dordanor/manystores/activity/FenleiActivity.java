/*
 * Shows a two-column, pull-to-refresh grid of goods for the category given by the "typeId" extra,
 * with a banner strip above it and three sort buttons. onCreate sets up the views, requests the
 * category banner, then selects the default sort, which clears the grid and calls inval with a
 * rank type. inval creates two queue tasks that share velist: the refresh task fetches page 1 and
 * replaces the grid contents, and the load-more task fetches the next page and appends it. Both
 * fetch through geat, which fills velist from the list endpoint, while allvelist is the list the
 * adapter displays.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BannerTuUrl;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.utils.Advertisements;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分类
 * 
 *
 */
public class FenleiActivity extends Activity {
	private LinearLayout ad_ll;
	private AlertDialogUtil alertDialogUtil;
	private GridView grid_view;
	/**
	 * Staging list for one fetched page: a task's get() replaces it and geat fills it, then
	 * update() copies it into allvelist and clears it.
	 */
	private List<Goods> velist = null;
	private List<Goods> allvelist = null;
	private MainAdapter adapter;
	private HttpUtils http = null;
	private AbPullGridView list;
	/**
	 * Last page requested; a refresh resets it to 1 and each load-more advances it.
	 */
	private int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private RadioGroup group;
	private RadioButton zonghe;
	private RadioButton jiage;
	private RadioButton xiaoliang;
	private String titles = "";
	private ImageView back;
	/**
	 * Price sort direction toggle. While it is "1", the next price tap requests rankType "2" and
	 * flips it to "0"; while it is "0", a tap requests "1" and flips it back. It starts at "1", so
	 * the first price tap sends "2".
	 */
	private String stateflag = "1";
	private TextView title;
	private String typeId = "";
	private View view;
	private BannerTuUrl bannertu;
	private Goodsutil goodsutil;
	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei);
		alertDialogUtil = new AlertDialogUtil(this);
		//填充器 挂载进去
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		titles = getIntent().getStringExtra("title");
		typeId = getIntent().getStringExtra("typeId");
		initView();
		//加载广告
		setAdPlay(typeId);
		// Runs the default sort path, which issues the first refresh with rankType "0".
		changeFragment(R.id.zonghe);
		
	}
	
	private void geat(String rankType, int pagenum) {
		// 传递参数
		NameValuePair page = new BasicNameValuePair("page", pagenum+"");
		NameValuePair name = new BasicNameValuePair("typeId", typeId);
		NameValuePair n = new BasicNameValuePair("rankType", rankType);
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(page);
		valuePairs.add(name);
		valuePairs.add(n);
		// A result of "-5" is handled as a failed connection and leaves velist empty; any other
		// string is parsed as a Goodsutil response.
		String re = WebUtitle.doPost(valuePairs, Consts.LeibieList_url);
		if (re.equals("-5")) {
			ToastUtil.show(this, "链接失败");
		} else {
			goodsutil = GsonUtils.JsonToBean(re, Goodsutil.class);
			if ("success".equals(goodsutil.getResult())) {
				// On success velist is replaced by the response's goods, which the calling task's
				// update() later moves into the grid.
				velist = goodsutil.getInfo();
			} else {
				ToastUtil.show(this, "暂无数据！");
			}
			alertDialogUtil.hide();
		}
	}

	public void initView() {
		title = (TextView) this.findViewById(com.jude.utils.R.id.title);
		title.setText(titles);
		alertDialogUtil.show();
		ad_ll = (LinearLayout) this.findViewById(R.id.ad_ll);
		int imageWidth = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ad_ll
				.getLayoutParams();
		// Banner height keeps a 1080:450 ratio to the screen width, e.g. 720 px wide gives
		// 720*450/1080 = 300 px.
		para.height = imageWidth * 450 / 1080;
		para.width = imageWidth;
		ad_ll.setLayoutParams(para);
		
		// 获取任务队列
		mAbTaskQueue = AbTaskQueue.getInstance();

		allvelist = new ArrayList<Goods>();
		list = (AbPullGridView) this.findViewById(R.id.gview);

		grid_view = list.getGridView();
		grid_view.setNumColumns(2);
		grid_view.setVerticalSpacing(10);
		grid_view.setHorizontalSpacing(10);
		grid_view.setVerticalScrollBarEnabled(false);
		adapter = new MainAdapter(this, allvelist);
		list.setAdapter(adapter);
		
		//返回上一层
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FenleiActivity.this.finish();
			}
		});

		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent in = new Intent(FenleiActivity.this, ShangpinDetailActivity2.class);

				// Indexes allvelist because it is the same list the adapter shows, so the position
				// matches the tapped cell.
				in.putExtra("goodsId", allvelist.get(position).getGoodsId());
				startActivity(in);
			}
		});

		group = (RadioGroup) findViewById(R.id.group);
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

	/**
	 * Maps each sort button to a rank type sent to the server: the default button sends "0", sales
	 * sends "3", and price alternates between "2" and "1". Every path also clears the shown goods
	 * and starts a fresh page-1 load through inval.
	 */
	private void changeFragment(int checkedId) {
		switch (checkedId) {
		case R.id.zonghe:
			Drawable zonghe = ContextCompat.getDrawable(this, R.drawable.paixu);
			zonghe.setBounds(0, 0, zonghe.getMinimumWidth(),
					zonghe.getMinimumHeight());
			// The arrow icon always sits on the price button; the default and sales sorts reset it
			// to the neutral icon.
			jiage.setCompoundDrawables(null, null, zonghe, null);
			inval("0");
			allvelist.clear();
			adapter.notifyDataSetChanged();
			break;

		case R.id.jiage:

			if ("0".equals(stateflag)) {
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.paixujiang);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, drawable, null);
				stateflag = "1";
				inval("1");
				allvelist.clear();
				adapter.notifyDataSetChanged();
				jiage.setChecked(false);
			} else if ("1".equals(stateflag)) {

				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.paixusheng);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, drawable, null);
				stateflag = "0";
				inval("2");
				allvelist.clear();
				adapter.notifyDataSetChanged();
				jiage.setChecked(false);
			}

			break;

		case R.id.xiaoliang:
			Drawable xiaoliang = ContextCompat.getDrawable(this, R.drawable.paixu);
			xiaoliang.setBounds(0, 0, xiaoliang.getMinimumWidth(),
					xiaoliang.getMinimumHeight());
			jiage.setCompoundDrawables(null, null, xiaoliang, null);
			inval("3");
			allvelist.clear();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * Each call builds new tasks that capture rankType and re-registers the pull listener, so
	 * later pull-refresh and load-more gestures use the most recently chosen sort.
	 */
	private void inval(final String rankType) {
		new Thread() {

			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {

					@Override
					public void update() {
						// Refresh replaces the grid contents instead of appending, then empties
						// velist so the next task starts from an empty staging list.
						allvelist.clear();
						if (null != velist && velist.size() > 0) {

								allvelist.addAll(velist);
								adapter.notifyDataSetChanged();
								velist.clear();

						} else {
								adapter.notifyDataSetChanged();
								if (null != velist) {
									velist.clear();
								}
						}
						alertDialogUtil.hide();
						list.stopRefresh();
					}

					@Override
					public void get() {
						try {
							// A refresh always restarts from page 1, whatever page load-more had
							// reached.
							pagenumlook = 1;
							velist = new ArrayList<Goods>();
							geat(rankType, pagenumlook);

						} catch (Exception e) {
							velist.clear();
						}
					}

				};
				AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					@Override
					public void update() {
						if (null != velist && velist.size() > 0) {
								allvelist.addAll(velist);
								adapter.notifyDataSetChanged();
								velist.clear();
						} else {
							// An empty next page leaves the grid as it is and only shows a toast.
							ToastUtil.show(FenleiActivity.this, "暂无数据！");
						}

						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<Goods>();
							geat(rankType, pagenumlook);
						} catch (Exception e) {
							// If the fetch throws, the page number is stepped back, e.g. from 3 to
							// 2, so the next load-more asks for page 3 again.
							velist.clear();
							pagenumlook--;
						}
					}
				};
				// 下拉刷新与上拉加载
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
				// Starts the initial page-1 load for this rank type right after the tasks are
				// registered.
				mAbTaskQueue.execute(item1);
			}
		}.start();

	}

	/**
	 * 广告展示
	 */
	private void setAdPlay(String ss) {
		// The HttpUtils client is created once and reused on later calls.
		if (http == null) {
			http = new HttpUtils();
		}
		alertDialogUtil.show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("typeId", ss);
		System.err.println(ss+"==========");
		http.send(HttpRequest.HttpMethod.POST, Consts.LeiBieBanner_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(FenleiActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.err.println(responseInfo.result+"********");
								alertDialogUtil.hide();
								bannertu = GsonUtils.JsonToBean(responseInfo.result, BannerTuUrl.class);
								if ("success".equals(bannertu.getResult())) {
									List<Banner> list = bannertu.getInfo();
									// On success the banner list is turned into an Advertisements
									// view and appended to ad_ll, the strip sized in initView.
									ad_ll.addView(new Advertisements(FenleiActivity.this, true,inflater, 2000, "fenlei").initView(list));
								} else {
									ToastUtil.show(FenleiActivity.this, bannertu.getMessage());
								}
								
							}
						});
	}
}
