/*
 * A screen listing the user's saved goods under three status tabs, with an edit mode for picking
 * and deleting several at once. Choosing a tab runs changeFragment, which calls inval to queue
 * background loads. geat fills velist with one page, and the queued update step copies velist into
 * allvelist, the list that backs the adapter. Deleting posts the checked ids and reloads the
 * active tab. EventBus messages can also set the select-all box.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.GoodsAdapter;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.entity.MainSendEvent;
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
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的商品
 */
public class ShoucangShangpinActivity extends Activity implements View.OnClickListener{

	/**
	 * Pull list: pulling down reloads page 1 and scrolling to the end loads the next page, once
	 * inval has set its listener.
	 */
	private AbPullListView list;


	/**
	 * Holds only the most recent page fetched by geat; it is replaced before each fetch and
	 * emptied after its goods are copied into allvelist.
	 */
	private List<Goods> velist = null;
	/**
	 * The adapter's backing list, built once in init; later loads clear or append to this same
	 * instance.
	 */
	private List<Goods> allvelist = null;
	private ImageView back;
	private GoodsAdapter adapter;

	private HttpUtils http = null;
	private Goodsutil goodsutil;

	/**
	 * Set to 1 the first time edit mode is entered, so the button text goes back to the edit label
	 * only after edit mode has been used.
	 */
	private static int flag = 0;

	private RelativeLayout re;

	public static CheckBox checkall;
	/**
	 * "1" while edit mode is on and "0" otherwise; it is static and public through its accessors,
	 * so code outside this instance can read the mode.
	 */
	private static String bianjistr = "0";

	/**
	 * 1 after the select-all box is checked; 2 after event "5", so unchecking the box then leaves
	 * each item's check as it is.
	 */
	public static int isQuanxuan = 0;

	public static String getBianjistr() {
		return bianjistr;
	}

	public static void setBianjistr(String bianjistr) {
		ShoucangShangpinActivity.bianjistr = bianjistr;
	}
	private CheckBox bianji;

	private TextView shanchu;
	
	
	
	/**
	 * Current page for loading more; each refresh resets it to 1.
	 */
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	/**
	 * Status code of the active tab ("0", "1" or "2"), used to reload the same tab after a delete.
	 */
	private String shuzeflag = "";
	
	
	//radio部分
	private RadioGroup group;
	private RadioButton weishiyong;
	private RadioButton yishiyong;
	private RadioButton yiguoqi;

	private AlertDialogUtil alertDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soucangshangpin);
		// Resets the static edit flag on every launch, because a static value would otherwise keep
		// the state of an earlier instance.
		setBianjistr("0");
		alertDialogUtil = new AlertDialogUtil(this);
		// Registering here pairs with the unregister in onDestroy; between them, onEventMainThread
		// receives events.
		EventBus.getDefault().register(this);
		init();

		// Opens on the "0" tab, which also starts the first load.
		changeFragment(R.id.weishiyongly);	
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is used only for the goods detail screen, so coming back from it
		// reloads the "0" tab.
		if (requestCode==100) {
			changeFragment(R.id.weishiyongly);	
		}
	};
	

	private void init() {

		shanchu = (TextView) findViewById(R.id.shanchu);
		shanchu.setText("删除");
		bianji = (CheckBox) findViewById(R.id.bianji);

		//编辑商品
		bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means edit mode: the delete bar is shown, the tab group is hidden, and
				// the adapter is refreshed so rows can show the new mode.
				if (isChecked) {
					bianji.setText("完成");
					setBianjistr("1");//显示编辑页面
					re.setVisibility(View.VISIBLE);
					group.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					flag = 1;
				}else{
					if (1 == flag) {
						bianji.setText("编辑");
					}
					setBianjistr("0");//不显示编辑页面
					re.setVisibility(View.GONE);	
					group.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		});

		back = (ImageView) findViewById(R.id.back);
		group = (RadioGroup) findViewById(R.id.group);
		weishiyong = (RadioButton) findViewById(R.id.weishiyong);
		yishiyong = (RadioButton) findViewById(R.id.yishiyong);
		yiguoqi = (RadioButton) findViewById(R.id.yiguoqi);
		back.setOnClickListener(this);


		bianji.setOnClickListener(this);

		weishiyong.setOnClickListener(this);
		yishiyong.setOnClickListener(this);
		yiguoqi.setOnClickListener(this);
		
		// The progress dialog is shown before the first load and hidden in the task update step or
		// in the delete callbacks.
		alertDialogUtil.show();

		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Goods>();

		list = (AbPullListView) findViewById(R.id.list);
		adapter = new GoodsAdapter(this, allvelist);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one ahead of allvelist indices, so position 1 maps to index 0.
				Goods item = (Goods)allvelist.get(position-1);
				// Status "2" goods are only reported as no longer valid; any other status opens
				// the detail screen with request code 100.
				if ("2".equals(item.getStatus())) {
					ToastUtil.show(ShoucangShangpinActivity.this, "商品已失效");
				}else {
					Intent intent = new Intent(ShoucangShangpinActivity.this, ShangpinDetailActivity2.class);
					intent.putExtra("goodsId", item.getGoodsId()); 
					startActivityForResult(intent, 100);
				}
			}
		});

		//多选
		re = (RelativeLayout) findViewById(R.id.re);
		checkall = (CheckBox) findViewById(R.id.checkall);
		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				// Checking the box marks every loaded item checked. Unchecking clears every item
				// only when isQuanxuan is 1, so an uncheck that follows event "5" leaves the items
				// unchanged.
				if (arg1) {
					isQuanxuan = 1;
					for (int i = 0; i < allvelist.size(); i++) {
						allvelist.get(i).setIscheck(true);
						adapter.notifyDataSetChanged();

					}
				}else{
					if (isQuanxuan==1) {
						for (int i = 0; i < allvelist.size(); i++) {
							allvelist.get(i).setIscheck(false);
							adapter.notifyDataSetChanged();
						}
					}else if(isQuanxuan==2){
						checkall.setChecked(false);
					}
				}
			}
		});

		//删除 商品
		shanchu.setOnClickListener(this);

	}

	
	/**
	 * Maps a tab id to its status code, marks the matching radio button and starts a load. The "1"
	 * and "2" tabs empty the shown list before loading, while "0" keeps its rows until the new
	 * page replaces them.
	 */
	private void changeFragment(int checkedId){
		group.clearCheck();
		switch (checkedId) {
		case R.id.weishiyongly:
			shuzeflag = "0";
			weishiyong.setChecked(true);
			inval("0");
			break;
		case R.id.yishiyongly:
			shuzeflag = "1";
			yishiyong.setChecked(true);
			allvelist.clear();
			adapter.notifyDataSetChanged();
			inval("1");
			break;
		case R.id.yiguoqily:
			shuzeflag = "2";
			yiguoqi.setChecked(true);
			allvelist.clear();
			adapter.notifyDataSetChanged();
			inval("2");
			break;
		}
	}
	
	@Override
	public void onClick(View s) {
		switch (s.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shanchu://删除 商品
			// Joins the ids of checked items with commas; for ids 12 and 15 it builds "12,15,",
			// and the trailing comma is cut off below to give "12,15".
			String idlength = "";
			for (int i = 0; i < allvelist.size(); i++) {
				if (allvelist.get(i).isIscheck()) {
					idlength = idlength+allvelist.get(i).getGoodsId()+",";
				}
			}
			System.err.println(idlength+"=========");
			if ("".equals(idlength)) {
				ToastUtil.show(this, "请先选择需要取消关注的商品");
			}else {
				idlength = (String) idlength.subSequence(0, idlength.length()-1);
				if (http==null) {
					http = new HttpUtils();
				}
				alertDialogUtil.show();
				RequestParams p = new RequestParams();
				// A logged-in user gets a POST that removes the listed goods; without a login the
				// login screen opens instead. In that case the dialog shown above is not hidden
				// here.
				if (ToolApplication.checkUserLogin()) {
					p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
					p.addBodyParameter("id", idlength);
					p.addBodyParameter("addOrDelete", "0");
					p.addBodyParameter("type", "1");
					http.send(HttpRequest.HttpMethod.POST, Consts.Guanzhu_url, p, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							alertDialogUtil.hide();
							ToastUtil.show(ShoucangShangpinActivity.this, R.string.http);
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
									ToastUtil.show(ShoucangShangpinActivity.this, message);
									// After a successful delete, the tab recorded in shuzeflag is
									// reloaded so the list drops the removed goods.
									if ("0".equals(shuzeflag)) {
										inval("0");
									}else if ("1".equals(shuzeflag)) {
										inval("1");
									}else if ("2".equals(shuzeflag)) {
										inval("2");
									}
								}else {
									ToastUtil.show(ShoucangShangpinActivity.this, message);

								}
							}catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

				}else {
					Intent in = new Intent(this, StoreLoginActivity.class);
					startActivity(in);
				}
			}

			break;
		case R.id.weishiyong://三个radio
			changeFragment(R.id.weishiyongly);	
			break;
		case R.id.yishiyong:
			changeFragment(R.id.yishiyongly);	
			break;
		case R.id.yiguoqi:
			changeFragment(R.id.yiguoqily);	
			break;
		case R.id.weishiyongly:
			changeFragment(R.id.weishiyongly);	
			break;
		case R.id.yishiyongly:
			changeFragment(R.id.yishiyongly);	
			break;
		case R.id.yiguoqily:
			changeFragment(R.id.yiguoqily);	
			break;

		}
	}


	/**
	 * Starts a thread that builds two queued tasks for status mm. item1 loads page 1 and replaces
	 * the list; item2 loads the next page and appends it. It then binds them to refresh and
	 * load-more and runs item1 once. Each call replaces the listener, so later pulls load the
	 * newest tab.
	 */
	private void inval(final String mm) {
		new Thread(){
			public void run() {
				//list界面展示接口
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						
						// A refresh discards the old rows first, so when nothing comes back the
						// list ends up empty.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							// 渲染列表界面填充数据
							allvelist.addAll(velist);
							if ("0".equals(mm)) {
								weishiyong.setText("全部商品("+allvelist.size()+")");
							}
							// Counts checked items to keep the select-all box in step. With 3
							// items all checked, num reaches 3 on the last pass and the box ends
							// checked; with any item unchecked, the last pass leaves it unchecked.
							int num = 0;
							for (int i = 0; i < allvelist.size(); i++) {
								if (allvelist.get(i).isIscheck()) {
									num++;
								}
								if (num >= allvelist.size()) {
									checkall.setChecked(true);
								}else {
									checkall.setChecked(false);
								}
							}
							adapter.notifyDataSetChanged();
							velist.clear();
						}else {
							adapter.notifyDataSetChanged();
							velist.clear();
						}
						
						alertDialogUtil.hide();
						
						// 更新UI
						list.stopRefresh();
					}
					@Override
					public void get() {
						try {
							// Every refresh starts again from page 1, whatever load-more has
							// reached.
							pagenumlook = 1;
							velist = new ArrayList<Goods>();
							// 获取数据
							geat(mm,pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
					}
				};
				//加载更多
				AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					@Override
					public void update() {
						
						if (velist != null && velist.size() > 0) {
							// 渲染列表界面填充数据
							allvelist.addAll(velist);
							if ("0".equals(mm)) {
								weishiyong.setText("全部商品("+allvelist.size()+")");
							}
							int num = 0;
							for (int i = 0; i < allvelist.size(); i++) {
								if (allvelist.get(i).isIscheck()) {
									num++;
								}
								if (num >= allvelist.size()) {
									checkall.setChecked(true);
								}else {
									checkall.setChecked(false);
								}
							}
							adapter.notifyDataSetChanged();
							velist.clear();
						}else {
							// An empty page leaves the current rows as they are and only shows a
							// notice.
							ToastUtil.show(ShoucangShangpinActivity.this, "无更多商品！");
						}
						
						alertDialogUtil.hide();
						// 更新UI
						list.stopLoadMore();
					}
					
					@Override
					public void get() {
						try {
							// Waits one second before requesting the next page.
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<Goods>();
							// 获取数据
							geat(mm,pagenumlook);
						} catch (Exception e) {
							// A failed fetch steps the page counter back, so the next load-more
							// asks for the same page again.
							velist.clear();
							// 无更多商品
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
				mAbTaskQueue.execute(item1);//获取list数据
			}
		}.start();

	}

	/**
	 * Posts page m, the user id and status s to the saved-goods URL. It assigns velist only when
	 * the result field is "success"; otherwise velist keeps the empty list set by the caller. A
	 * "-5" reply from doPost is reported as a connection failure.
	 */
	private void geat(String s,int m) {
		//list界面展示接口
		// 参数,页数
		BasicNameValuePair pagePair = new BasicNameValuePair("page",""+m);
		// Reads the logged-in user here without checking the login first, unlike the delete path.
		BasicNameValuePair userPair = new BasicNameValuePair("userId",ToolApplication.getUser_2().getId());
		BasicNameValuePair statusPair = new BasicNameValuePair("status",s);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(pagePair);
		list.add(userPair);
		list.add(statusPair);

		// url
		String url = Consts.ShoucangGoods_url; 

		// httppost请求
		String result = WebUtitle.doPost(list, url);
		System.err.println(result+"===========");
		// 解析得到的json
		if (result.equals("-5")) {// 失败
			ToastUtil.show(this,"链接失败");
		} else {
			goodsutil = GsonUtils.JsonToBean(result, Goodsutil.class);
			if ("success".equals(goodsutil.getResult())) {
				velist = goodsutil.getInfo();
			}else {
				ToastUtil.show(this,"无更多商品！");
			}
		}
	}

	/**
	 * Event "4" checks the select-all box, which marks every item. Event "5" sets isQuanxuan to 2
	 * before unchecking it, so the items keep their own checks.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(MainSendEvent event) {
		if (event != null) {
			if ("4".equals(event.getStringMsgData())) {	
				checkall.setChecked(true);
			}else if ("5".equals(event.getStringMsgData())) {
				isQuanxuan = 2;
				checkall.setChecked(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is destroyed, so no more events reach this instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
