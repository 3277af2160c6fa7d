/*
 * Shows the flash-sale screen, which has a countdown, a scrollable row of sale categories and a
 * paged product list. onCreate starts the countdown with one of two time sources, then builds the
 * views, then requests the category list. When the categories arrive, they become radio buttons,
 * and one is checked. Checking a button triggers inval, which fetches page 1 for that category in
 * the background. Pull-to-refresh reloads page 1 and load-more appends the next page. velist
 * carries each fetched page from the worker code to the UI update, which copies it into allvelist.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ItemRushUnderwayAdapter;
import cn.dordanor.manystores.entity.LeixingTuijian;
import cn.dordanor.manystores.entity.MiaoSha;
import cn.dordanor.manystores.entity.MiaoshaType;
import cn.dordanor.manystores.entity.MiaoshaTypelist;
import cn.dordanor.manystores.entity.MiaoshaTypeutil;
import cn.dordanor.manystores.entity.ShouYe;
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
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀页面
 * 
 */
public class MiaoshaActivity extends Activity {
	/**
	 * Holds the page most recently parsed by geat; the update callbacks clear it once it has been
	 * copied.
	 */
	private List<MiaoSha> velist = null;
	/**
	 * Holds the adapter's own backing list, so changing it and then calling notifyDataSetChanged
	 * changes what the list shows.
	 */
	private List<MiaoSha> allvelist = null;
	private ItemRushUnderwayAdapter adapter;
	private AbTaskItem item1;
	private List<MiaoshaType> miaoshaTypes;
	private TextView shi, fen, miao;
	private TimeCount time;
	private List<LeixingTuijian> typelist;
	private MiaoshaTypeutil miaoshaTypeutil;
	private MiaoshaTypelist miaoshaTypelist;
	/**
	 * Holds the countdown length in milliseconds.
	 */
	private long shijian;
	private String lai;
	private View view;
	private HttpUtils http = null;
	/**
	 * Holds the last page number requested; it is reset to 1 on refresh and raised by one on each
	 * load-more.
	 */
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private AbPullListView list;
	private RadioGroup group;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Holds the category typeId to preselect, compared as text with each category's typeId.
	 */
	private int pos;
	private HorizontalScrollView xuanze;
	private ImageView back;
	private ShouYe listall;
	private MiaoSha miaoSha = null;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miaosha);
		alertDialogUtil = new AlertDialogUtil(this);
		lai = getIntent().getStringExtra("lai");
		// A "shouye" caller passes the remaining time directly, so the timer starts at once. A
		// "huodong" caller supplies a category in "postion", and the time is fetched by gate().
		// For any other value, no timer runs and pos stays 0.
		if ("shouye".equals(lai)) {
			shijian = getIntent().getLongExtra("shijian", 0);
			pos = 0;
			time = new TimeCount(shijian, 1000);
			time.start();
		} else if ("huodong".equals(lai)) {
			gate();
			pos = getIntent().getIntExtra("postion", 0);
		}
		// initView must run before gatetitle, because the category callback adds buttons to group
		// and checks them.
		initView();
		gatetitle();
	}

	/**
	 * 获取秒杀类型
	 */
	@SuppressLint("InflateParams")
	private void gatetitle() {
		if (http == null) {
			http = new HttpUtils();
		}
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.MiaoshaLeixing_url, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(MiaoshaActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						miaoshaTypeutil = GsonUtils.JsonToBean(
								responseInfo.result, MiaoshaTypeutil.class);
						if ("success".equals(miaoshaTypeutil.getResult())) {
							miaoshaTypes = miaoshaTypeutil.getInfo();
							for (int i = 0; i < miaoshaTypes.size(); i++) {
								RadioButton tempButton = (RadioButton) LayoutInflater
										.from(MiaoshaActivity.this).inflate(
												R.layout.radiobutton, null);
								tempButton.setPadding(40, 0, 40, 0);
								tempButton.setText(miaoshaTypes.get(i)
										.getTypeName());
								// The button id is the list index, so the check listener can map a
								// checked id back to miaoshaTypes.
								tempButton.setId(i);
								group.addView(tempButton);

								// Checking a button fires the listener, which loads that category.
								// When pos is 0 and no typeId is "0", index 0 is checked instead,
								// and this happens on every pass of the loop.
								if (miaoshaTypes.get(i).getTypeId()
										.equals("" + pos)) {
									group.check(i);
								} else {
									if (pos == 0) {
										group.check(0);
									}
								}
							}
						} else {
							ToastUtil.show(MiaoshaActivity.this,
									miaoshaTypeutil.getMessage());
						}
					}
				});
	}

	
	/**
	 * Posts the page number and typeId synchronously, so it is called only from the task queue's
	 * get() work. A "-5" reply is treated as a connection failure. Otherwise the parsed page goes
	 * into velist on success.
	 */
	private void geat(int m, String id) {
		BasicNameValuePair map = new BasicNameValuePair("page", m + "");
		BasicNameValuePair map1 = new BasicNameValuePair("typeId", id);
		List<NameValuePair> lp = new ArrayList<NameValuePair>();
		lp.add(map);
		lp.add(map1);
		String result = WebUtitle.doPost(lp,
				Consts.Miaoshalist_url);
		if (result.equals("-5")) {
			ToastUtil.show(MiaoshaActivity.this,"连接失败");
		}else{
		miaoshaTypelist = GsonUtils.JsonToBean(result, MiaoshaTypelist.class);
		if ("success".equals(miaoshaTypelist.getResult())) {
			velist = miaoshaTypelist.getInfo();
		} else {
			ToastUtil.show(MiaoshaActivity.this, "暂无数据！");
		}

		alertDialogUtil.hide();
		}
	}

	/**
	 * 初始化数据
	 */
	public void initView() {
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		adapter = new ItemRushUnderwayAdapter(this);
		allvelist = adapter.getAdapterData();
		list = (AbPullListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		xuanze = (HorizontalScrollView) findViewById(R.id.xuanze);
		shi = (TextView) findViewById(R.id.shi);
		fen = (TextView) findViewById(R.id.fen);
		miao = (TextView) findViewById(R.id.miao);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Half the screen width is used later to scroll the chosen category button toward the
		// middle.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int d = dm.widthPixels;
		final int screenHalf = d / 2;
		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group,
					final int checkedId) {
				// The 300 ms delay runs the load and the scroll after the check event. The scroll
				// amount is the button's left edge on screen minus half the screen width. For
				// example, with a 1080 px screen, left 900 and scrollX 100: 900 − 100 − 540 = 260
				// px to the right.
				xuanze.postDelayed(new Runnable() {
					@Override
					public void run() {
						RadioButton tempButton = (RadioButton) findViewById(checkedId);
						inval(miaoshaTypes.get(tempButton.getId()).getTypeId());
						int scrollX = xuanze.getScrollX();
						int left = tempButton.getLeft();
						int leftScreen = left - scrollX;
						int px = leftScreen - screenHalf;
						xuanze.smoothScrollBy(px, 0);
					}
				}, 300);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MiaoshaActivity.this,
						ShangpinDetailActivity2.class);
				// The offset of one means list position 1 maps to the first item in allvelist.
				intent.putExtra("goodsId", allvelist.get(position-1).getGoodsId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Each category switch starts a thread that builds new refresh and load-more tasks bound to
	 * this id. The thread re-registers the list's pull listener with these tasks, so later pulls
	 * use the current category. It then queues a refresh immediately.
	 */
	private void inval(final String id) {
		new Thread() {

			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {

					@Override
					public void update() {
						// A refresh replaces the list contents: the old items are cleared even
						// when the new page is empty.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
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
							velist = new ArrayList<MiaoSha>();
							geat(pagenumlook, id);
						} catch (Exception e) {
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
							ToastUtil.show(MiaoshaActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// After the one-second pause the page is advanced. If the fetch
							// throws, the page number is stepped back so the next load-more asks
							// for the same page again.
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<MiaoSha>();
							geat(pagenumlook, id);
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
				mAbTaskQueue.execute(item1);
			};
		}.start();
	}

	/**
	 * Formats milliseconds as HH:MM:SS, with each field padded to two digits. Sub-second input
	 * counts as zero. For example, 3725000 ms gives 3725 s, so 1 hour, (3725 − 3600) / 60 = 2
	 * minutes and 3725 − 3660 = 5 seconds, which is "01:02:05". Hours of 100 or more print in
	 * full.
	 */
	public String gettime(long times) {
		String shis, fens, miaos;
		long time = times / 1000;
		if (time == 0) {
			shis = "00";
			fens = "00";
			miaos = "00";
		} else {
			int shi = (int) (time / 3600);
			if (shi < 10) {
				shis = "0" + shi;
			} else {
				shis = "" + shi;
			}
			int fen = (int) (time - shi * 3600) / 60;
			if (fen < 10) {
				fens = "0" + fen;
			} else {
				fens = "" + fen;
			}
			int miao = (int) (time - (shi * 3600 + fen * 60));
			if (miao < 10) {
				miaos = "0" + miao;
			} else {
				miaos = "" + miao;
			}
		}
		return shis + ":" + fens + ":" + miaos;
	}

	/**
	 * Counts down in one-second steps and writes the hour, minute and second fields into the three
	 * labels.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			shi.setText("00");
			fen.setText("00");
			miao.setText("00");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String time = gettime(millisUntilFinished);
			// gettime always returns three colon-separated fields, so indexes 0 to 2 exist.
			String[] s = time.split("\\:");
			shi.setText(s[0]);
			fen.setText(s[1]);
			miao.setText(s[2]);
		}
	}

	/**
	 * 获取秒杀是拿时间
	 */
	private void gate() {
		if (http == null) {
			http = new HttpUtils();
		}
		http.send(HttpRequest.HttpMethod.POST, Consts.ShouyeTuijian_url, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(MiaoshaActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							String success = json.optString("result");
							String message = json.optString("message");
							if ("success".equals(success)) {
								listall = GsonUtils.JsonToBean(
										json.optString("info"), ShouYe.class);
								miaoSha = listall.getSecond();
								// The server time is read as seconds and turned into milliseconds.
								// For example, "3600" gives 3600000, which first ticks as about
								// 01:00:00.
								shijian = Long.parseLong(miaoSha.getTime()) * 1000;
								time = new TimeCount(shijian, 1000);
								time.start();
							} else {
						        // A non-success reply shows the server message and zeroes the
						        // display. Parse errors, including a non-numeric time, are only
						        // printed.
						        ToastUtil.show(MiaoshaActivity.this,message);
								shi.setText("00");
								fen.setText("00");
								miao.setText("00");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
