/*
 * Shows product search results in a two-column pull-to-refresh grid, ordered by the choice in a
 * radio group. The keyword arrives in the "guanjianzi" intent extra and fills the search box. Each
 * new search or sort change calls inval with a status string: "0" for the default tab and for the
 * search key, "1" or "2" for the price tab in turn, and "3" for the sales tab. inval queues a task
 * that reloads page 1 and wires a second task that fetches the next page. Both fetch through geat,
 * which leaves the parsed goods in velist, and their update halves copy velist into allvelist, the
 * list the grid's adapter shows.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SouSuoShangpinActivity extends Activity {
	private EditText sousuo;
	private MainAdapter adapter;
	private ImageView dianpufenlei,back;
	private android.view.View view;
	private AbPullGridView list;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Holds only the page most recently fetched by geat; the tasks replace it with an empty list
	 * before each fetch and clear it after its rows are copied.
	 */
	private List<Goods> velist = null;
	/**
	 * Backing list of the grid adapter; after initView it is only cleared or appended to, never
	 * reassigned.
	 */
	private List<Goods> allvelist = null;
	private RadioGroup group;
	private Goodsutil goodsutil;
	private HttpUtils http = null;
	/**
	 * Page last requested: the refresh task sets it to 1, load-more adds 1, and it is rolled back
	 * only when the load-more fetch throws.
	 */
	int pagenumlook = 1;
	private GridView grid_view;
	private AbTaskItem item1;
	private RadioButton xiaoliang,jiage,zonghe;
	private AbTaskQueue mAbTaskQueue = null;
	private TextView title;
	private String titles="";
	/**
	 * Alternates between "1" and "0" on each price tap, so taps alternate status "2" and "1";
	 * starting at "1" makes the first tap send "2".
	 */
	private String stateflag="1";
	private String guanjianzi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpusearch);
		alertDialogUtil = new AlertDialogUtil(this);
		Intent intent=getIntent();
		guanjianzi = intent.getStringExtra("guanjianzi");
		initView();
		// Calls changeFragment directly to run the first search with the default order, rather
		// than waiting for the radio group listener to fire.
		changeFragment(R.id.zonghe);
	}

	/**
	 * Called from the tasks' get methods. The response text comes straight back from
	 * WebUtitle.doPost, so this method waits for the server. velist is replaced only on a
	 * "success" result; otherwise it keeps the empty list the caller has just assigned, and update
	 * finds nothing to add.
	 */
	private void geat(String status,int page) {
		String searchStr="";
		try {
			// UTF-8 is always supported in Java, so the catch should not fire; if it did,
			// searchStr would stay "".
			searchStr= URLEncoder.encode(sousuo.getText().toString().trim(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BasicNameValuePair values = new BasicNameValuePair("page", page+"");
		BasicNameValuePair values1 = new BasicNameValuePair("searchStr", searchStr);
		BasicNameValuePair values2 = new BasicNameValuePair("status",status);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(values);
		list.add(values1);
		list.add(values2);
		String result = WebUtitle.doPost(list, Consts.Shousuo_url);
		// A result of "-5" is handled as a failed connection: a toast is shown and velist is left
		// unchanged.
		if (result.equals("-5")) {
			ToastUtil.show(this, "链接失败");
		} else {
			goodsutil = GsonUtils.JsonToBean(result, Goodsutil.class);
			if("success".equals(goodsutil.getResult())){
				velist =  goodsutil.getInfo();
			}else{
				ToastUtil.show(this, "暂无数据！");
			}
		}
	}

	public void initView() {
		dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
		dianpufenlei.setVisibility(View.GONE);
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.setHint("请输入搜索内容");
		sousuo.setText(guanjianzi);
		sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key hides the keyboard and restarts with status "0" whatever tab is
				// checked. The clear and notify below empty the grid at once, while inval's thread
				// does the fetch separately.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 得到InputMethodManager的实例
					InputMethodManager imm = (InputMethodManager) sousuo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					//隐藏软键盘
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					inval("0");
					allvelist.clear();
					adapter.notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});
		// The loading dialog stays up until the update half of either task hides it.
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Goods>();
		list = (AbPullGridView) this.findViewById(R.id.gview);
		grid_view = list.getGridView();
		grid_view.setNumColumns(2);
		grid_view.setVerticalSpacing(10);
		grid_view.setHorizontalSpacing(10);
		grid_view.setVerticalScrollBarEnabled(false);
		adapter = new MainAdapter(SouSuoShangpinActivity.this, allvelist);
		list.setAdapter(adapter);
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent=new Intent(SouSuoShangpinActivity.this,ShangpinDetailActivity2.class);
				// Position i indexes allvelist directly, because that same list was given to the
				// adapter.
				intent.putExtra("goodsId",allvelist.get(i).getGoodsId());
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

	//价格|销量
	private void changeFragment(int checkedId) {
		// The default and sales tabs reset the price button's arrow to the neutral icon. The price
		// tab swaps the icon, flips stateflag and sends "1" or "2". Unchecking the price button
		// afterwards lets a repeated tap check it again and bring control back here.
		switch (checkedId) {
			case R.id.zonghe:
				Drawable drawable3 = ContextCompat.getDrawable(SouSuoShangpinActivity.this,R.drawable.paixu);
				drawable3.setBounds(0,0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, drawable3, null);
				inval("0");
				allvelist.clear();
				adapter.notifyDataSetChanged();
				break;
			case R.id.jiage:
				if ("0".equals(stateflag)){
					Drawable drawable = ContextCompat.getDrawable(SouSuoShangpinActivity.this,R.drawable.paixujiang);
					drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					jiage.setCompoundDrawables(null, null, drawable, null);
					stateflag="1";
					inval("1");
					allvelist.clear();
					adapter.notifyDataSetChanged();
					jiage.setChecked(false);
				}else if("1".equals(stateflag)){
					Drawable drawable1 = ContextCompat.getDrawable(SouSuoShangpinActivity.this,R.drawable.paixusheng);
					drawable1.setBounds(0,0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
					jiage.setCompoundDrawables(null, null, drawable1, null);
					stateflag="0";
					inval("2");
					allvelist.clear();
					adapter.notifyDataSetChanged();
					jiage.setChecked(false);
				}
				break;
			case R.id.xiaoliang:
				Drawable drawable2 = ContextCompat.getDrawable(SouSuoShangpinActivity.this,R.drawable.paixu);
				drawable2.setBounds(0,0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, drawable2, null);
				inval("3");
				allvelist.clear();
				adapter.notifyDataSetChanged();
				break;
		}
	}


	/**
	 * Each call starts a new Thread that builds fresh item1 and item2 tasks capturing this status
	 * and replaces the grid's pull listener. Later pull-refresh and load-more gestures therefore
	 * reuse the most recent sort order. The thread then queues item1.
	 */
	private void inval(final String status) {
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// The refresh result replaces the grid rather than appending, so allvelist
						// is cleared even when the fetch returned nothing.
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
							// A refresh always starts again from page 1.
							pagenumlook = 1;
							velist = new ArrayList<Goods>();
							geat(status, pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
					}
				};
				AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					@Override
					public void update() {
						// Load-more appends the new page below the existing rows; an empty page
						// only shows a toast.
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							ToastUtil.show(SouSuoShangpinActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}
					@Override
					public void get() {
						try {
							// Waits one second before each load-more request.
							Thread.sleep(1000);
							pagenumlook += 1;
							velist = new ArrayList<Goods>();
							geat(status, pagenumlook);
						} catch (Exception e) {
							velist.clear();
							// Undoes the increment only when the fetch throws. Example: at page 3
							// a throwing fetch of page 4 puts the counter back to 3, but an empty
							// page 4 leaves it at 4.
							pagenumlook -= 1;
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
				// Queues the first page-1 load as soon as the tasks are wired.
				mAbTaskQueue.execute(item1);
			}
		}.start();
	}
}
