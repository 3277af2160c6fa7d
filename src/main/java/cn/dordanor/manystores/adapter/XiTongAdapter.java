/*
 * Shows system messages in a ListView, one row per Xiaoxi with its time, title and a nested
 * ListView built from the item's goods info. Tapping a row's detail area shows a progress dialog
 * and posts the current user id, the adapter's type and the message id to Consts.Yidu_url. A
 * "success" result opens OrderDetailActivity for that message, and any other result toasts the
 * server's message. The HTTP client is created on the first tap and then reused by every row.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息Adapter
 */
public class XiTongAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Items backing the rows; getCount treats null as an empty list, but getItem and getView index
	 * into it directly.
	 */
	private List<Xiaoxi> listData;
	//根据内容的有无  决定ListView条目的数量
	private int count=0;
	private HttpUtils http;
	/*AlertDialog工具类*/
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Sent unchanged as the infoType body parameter of every detail request made from this
	 * adapter.
	 */
	private String type;
	private XiTongtwoAdapter adapter;

	//构造函数
	public XiTongAdapter(Context context, List<Xiaoxi> listData, String type){
		this.context=context;
		this.listData=listData;
		//实例化alertDialog工具类
		alertDialogUtil=new AlertDialogUtil(context);
		this.type=type;
	}

	/**
	 * Leaves listData, type and alertDialogUtil unset, so getCount reports 0 rows.
	 */
	public XiTongAdapter(Context context){
		this.context=context;
	}
	
	@Override
	public int getCount() {
		if(listData==null){
			count=0;
		}else{
			count=listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		// Inflates and looks up views only when the ListView has no recycled row to hand over. A
		// recycled row brings its ViewHolder in the tag, so the binding below must overwrite every
		// value that depends on position.
		if(view == null) {
			view=LayoutInflater.from(context).inflate(R.layout.item_xitongxiaoxi, null);
			holder=new ViewHolder();
			holder.riqi=(TextView) view.findViewById(R.id.riqi);
			holder.biaoti=(TextView) view.findViewById(R.id.biaoti);
			holder.content=(TextView) view.findViewById(R.id.content);
			holder.xiangqing=(RelativeLayout) view.findViewById(R.id.xiangqing);
			//ListView
			holder.list=(ListView) view.findViewById(R.id.list);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		// Captured as final so the click listener sends the id of the row it was bound for, even
		// after the view is reused for another position.
		final Xiaoxi xiaoxi=listData.get(position);
		holder.riqi.setText(listData.get(position).getTime());
		holder.biaoti.setText(listData.get(position).getTitle());
		//给ListView设置Adapter
		holder.list.setAdapter(new XiTongtwoAdapter(context, listData.get(position).getGoodsInfo()));
		
		//每条信息的查看详情按钮的监听
		holder.xiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//实例化http
				if(http==null){
					// Created lazily on the first tap and kept in the field, so all rows share one
					// client.
					http=new HttpUtils();
				}
				//显示alertDialog
				alertDialogUtil.show();
				//Post参数
				RequestParams p=new RequestParams();
				//设置Post参数
				p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
				p.addBodyParameter("infoType", type);
				p.addBodyParameter("infoId", xiaoxi.getId());
				//Post请求
				http.send(HttpRequest.HttpMethod.POST, Consts.Yidu_url, p, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						//隐藏alertDialog
						alertDialogUtil.hide();
						//提示网络错误，稍后重试
						ToastUtil.show(context, R.string.http);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//隐藏alertDialog
						alertDialogUtil.hide();
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							//请求结果
							String result = json.optString("result");
							//描述
							String message = json.optString("message");
							// Only an exact "success" navigates. A missing result key makes
							// optString return an empty string, which falls to the toast branch
							// with whatever message the server sent.
							if("success".equals(result)){
								// The message id is passed on as the orderId extra.
								Intent intent=new Intent(context,OrderDetailActivity.class);
								//orderId
								intent.putExtra("orderId",listData.get(position).getId());
								context.startActivity(intent);
							}else{
								ToastUtil.show(context, message);
							}
						} catch (JSONException e) {
							// A body that is not valid JSON is only logged; the dialog is already
							// hidden and no toast or navigation follows.
							e.printStackTrace();
						}
					}
				});
			}
		});
		return view;
	}

	/**
	 * Stored in each row's tag so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class ViewHolder {
		ListView list;
		TextView riqi;
		TextView biaoti;
		TextView content;
		RelativeLayout xiangqing;
	}
	
}
