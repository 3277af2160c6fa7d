/*
 * Lists message-centre entries, binding each Xiaoxi's time, title and description into a row.
 * Tapping a row's detail area shows a progress dialog and posts the user id, the adapter's type
 * and the message id to Consts.Yidu_url. On a "success" result it opens MyWebView with the message
 * title and a page address built from Consts.Myxiao_url and the message id. Otherwise it toasts
 * the server's message. One lazily created HttpUtils and one dialog helper serve every row.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.MyWebView;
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
 * 消息中心Adapter
 */
public class XiaoXiAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Backing items; null counts as zero rows in getCount, while getItem and getView read it
	 * without a null check.
	 */
	private List<Xiaoxi> listData;
	//根据内容的有无  决定ListView条目的数量
	private int count=0;
	private HttpUtils http;
	/*AlertDialog工具类*/
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Forwarded as infoType on each detail request.
	 */
	private String type;

	//构造函数
	public XiaoXiAdapter(Context context, List<Xiaoxi> listData, String type){
		this.context=context;
		this.listData=listData;
		//实例化alertDialog工具类
		alertDialogUtil=new AlertDialogUtil(context);
		this.type=type;
	}

	/**
	 * Sets only the context, so the list, type and dialog helper stay null and the adapter shows
	 * no rows.
	 */
	public XiaoXiAdapter(Context context){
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
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		// Only a fresh row is inflated and its views looked up. A recycled row reuses the
		// ViewHolder from its tag, and all three texts are rewritten below so no old content leaks
		// through.
		if(view == null) {
			view=LayoutInflater.from(context).inflate(R.layout.item_xiaoxi, null);
			holder=new ViewHolder();
			holder.riqi=(TextView) view.findViewById(R.id.riqi);
			holder.biaoti=(TextView) view.findViewById(R.id.biaoti);
			holder.content=(TextView) view.findViewById(R.id.content);
			holder.xiangqing=(RelativeLayout) view.findViewById(R.id.xiangqing);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		// Final copy lets the listener built for this bind send this item's id, not that of a
		// later position using the same view.
		final Xiaoxi xiaoxi=listData.get(position);
		holder.riqi.setText(listData.get(position).getTime());
		holder.biaoti.setText(listData.get(position).getTitle());
		holder.content.setText(listData.get(position).getDescr());

		//每条信息的查看详情按钮的监听
		holder.xiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//实例化http
				if(http==null){
					// Built on the first tap and kept, so later taps on any row reuse the same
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
							// A body that is not JSON throws here and is only logged below after
							// the dialog was already hidden.
							json = new JSONObject(responseInfo.result);
							//请求结果
							String result = json.optString("result");
							//描述
							String message = json.optString("message");
							// optString returns an empty string for a missing key, so a reply
							// without result takes the toast branch.
							if("success".equals(result)){
								Intent intent=new Intent(context,MyWebView.class);
								intent.putExtra("title",xiaoxi.getTitle());
								// The id is appended as a query parameter. For example, id "15"
								// gives Consts.Myxiao_url followed by "?id=15".
								intent.putExtra("url", Consts.Myxiao_url+"?id="+xiaoxi.getId());
								context.startActivity(intent);
							}else{
								ToastUtil.show(context, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		return view;
	}

	/**
	 * Holds the row's views in its tag so lookups happen once per inflated row.
	 */
	static class ViewHolder {
		TextView riqi;
		TextView biaoti;
		TextView content;
		RelativeLayout xiangqing;
	}

}
