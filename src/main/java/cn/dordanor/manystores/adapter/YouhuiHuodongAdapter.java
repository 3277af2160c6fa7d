/*
 * Lists promotional activities, each row showing a Xiaoxi's time, title, description and a banner
 * image sized from the screen width. A missing image URL shows a bundled default image; otherwise
 * the image is loaded from Consts.img_url plus the item's path. Tapping a row's detail area shows
 * a progress dialog and posts the user id, the adapter's type and the item id to Consts.Yidu_url.
 * On "success", the item's own type picks the screen to open: shop, goods or seckill. Any other
 * result toasts the server's message.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.MiaoshaActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;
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
 * 优惠活动Adapter
 */
public class YouhuiHuodongAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Backing items; getCount maps null to 0, but getItem and getView read it directly.
	 */
	private List<Xiaoxi> listData;
	//根据内容的有无  决定ListView条目的数量
	private int count=0;
	private HttpUtils http;
	/*AlertDialog工具类*/
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Sent as infoType on each request. It is distinct from each item's getType(), which picks the
	 * screen to open.
	 */
	private String type;
	//构造函数
	public YouhuiHuodongAdapter(Context context, List<Xiaoxi> listData, String type){
		this.context=context;
		this.listData=listData;
		//实例化alertDialog工具类
		alertDialogUtil=new AlertDialogUtil(context);
		this.type=type;
	}

	/**
	 * Initialises only the context, so no rows are shown and no dialog helper exists.
	 */
	public YouhuiHuodongAdapter(Context context){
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
		// Returns 0 for every position.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		// Views are looked up and the image is sized only when a row is first inflated. Recycled
		// rows keep those layout params and their ViewHolder in the tag.
		if(view == null) {
			view=LayoutInflater.from(context).inflate(R.layout.item_youhuihuodong, null);
			holder=new ViewHolder();
			holder.riqi=(TextView) view.findViewById(R.id.riqi);
			holder.biaoti=(TextView) view.findViewById(R.id.biaoti);
			holder.content=(TextView) view.findViewById(R.id.content);
			holder.xiangqing=(RelativeLayout) view.findViewById(R.id.xiangqing);
			holder.item_image=(ImageView) view.findViewById(R.id.item_image);
			//根据屏幕大小  动态的设置ListView条目中   图片的宽度和高度
			RelativeLayout.LayoutParams para;
			// Assumes the layout places item_image inside a RelativeLayout; the cast fails
			// otherwise.
			para=(RelativeLayout.LayoutParams) holder.item_image.getLayoutParams();
			// The context must be an Activity, since it is cast to one to read the display
			// metrics.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			//屏幕宽度(像素)
			int widthPixels = dm.widthPixels;
			// The image keeps a 2:1 ratio across the full screen width. For example, 1080 px wide
			// gives 540 px high.
			para.height=(int)(widthPixels*0.5);
			para.width=widthPixels;
			holder.item_image.setLayoutParams(para);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		// Final so the click handler uses this item's id and type even after the row view is
		// reused.
		final Xiaoxi xiaoxi=listData.get(position);
		holder.riqi.setText(listData.get(position).getTime());
		holder.biaoti.setText(listData.get(position).getTitle());
		holder.content.setText(listData.get(position).getDescr());
		// Both an empty string and null fall back to the bundled default image, so a recycled row
		// never keeps the previous item's picture in that case.
		if("".equals(listData.get(position).getImgUrl()) || listData.get(position).getImgUrl()==null){
			//给"item_image"设置默认图片
			holder.item_image.setImageDrawable(context.getResources().getDrawable(R.drawable.moren1));
		}else{
			//实例化BitmapUtils
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			//加载图片
			bitmapUtils.display(holder.item_image,Consts.img_url+listData.get(position).getImgUrl());
		}

		//每条信息的查看详情按钮的监听
		holder.xiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//实例化http
				if(http==null){
					// Lazily created on the first tap and then shared by all rows.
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
							// Non-JSON bodies throw here and are only logged, with the dialog
							// already hidden.
							json = new JSONObject(responseInfo.result);
							//请求结果
							String result = json.optString("result");
							//描述
							String message = json.optString("message");
							// optString yields an empty string for a missing key, sending such
							// replies to the toast branch.
							if("success".equals(result)){
								// A success whose item type is not "0", "1" or "2" opens nothing
								// and shows no toast.
								if("0".equals(xiaoxi.getType())){	// 0：店铺详情
									Intent intent=new Intent(context, DianPuActivity.class);
									//店铺id
									intent.putExtra("shopId",listData.get(position).getId());
									context.startActivity(intent);
								}else if("1".equals(xiaoxi.getType())){	// 1：商品详情
									Intent intent=new Intent(context, ShangpinDetailActivity2.class);
									//商品id
									intent.putExtra("goodsId", listData.get(position).getId());
									context.startActivity(intent);
								}else if("2".equals(xiaoxi.getType())){	// 2：秒杀详情
									Intent intent=new Intent(context, MiaoshaActivity.class);
									// The id must be numeric here. parseInt throws
									// NumberFormatException, which the JSONException catch does
									// not handle. For example, "12" passes the extra postion as
									// 12.
									intent.putExtra("postion",Integer.parseInt(listData.get(position).getId()));
									intent.putExtra("lai","huodong");
									context.startActivity(intent);
								}
							}else{
								ToastUtil.show(context, message);
							}
						} catch (JSONException e) {
							// Parse failures stop here, with no message shown to the user.
							e.printStackTrace();
						}
					}
				});
			}
		});
		return view;
	}

	/**
	 * Cached in the row's tag so each inflated row runs findViewById once.
	 */
	static class ViewHolder {
		TextView riqi;
		TextView biaoti;
		TextView content;
		ImageView item_image;
		RelativeLayout xiangqing;
	}

}
