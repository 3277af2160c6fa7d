/*
 * Renders a user's coupons, one row per YouhuiQuan, with no network calls. The coupon's use state
 * chooses the colours, the background and whether the used stamp shows. Its preferential type
 * chooses the condition text. Shop name, amount and the validity range come straight from the
 * item. Every value is set on each bind because the ListView reuses row views.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.YouhuiQuan;

import com.dordanor.newstores2.R;

import java.util.List;

/**
 * Coupon list adapter. Rows carry no click handling here.
 */
public class YouhuiQuanAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Backing coupons; null gives zero rows in getCount, but getView reads it without a check.
	 */
	private List<YouhuiQuan> listData;
	//根据内容的有无  决定ListView条目的数量
	private int count=0;
	//构造函数
	public YouhuiQuanAdapter(Context context, List<YouhuiQuan> listData){
		this.context=context;
		this.listData=listData;
	}

	/**
	 * Stores only the context, leaving the list null so no rows appear.
	 */
	public YouhuiQuanAdapter(Context context){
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
		// Every row's id is 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		// Inflates and looks up views only for a new row. Recycled rows carry their ViewHolder in
		// the tag.
		if(view == null) {
			view=LayoutInflater.from(context).inflate(R.layout.item_youhuiquan, null);
			holder=new ViewHolder();
			holder.dianpuname=(TextView) view.findViewById(R.id.dianpuname);
			holder.mankeyong=(TextView) view.findViewById(R.id.mankeyong);
			holder.youxiaoqi=(TextView) view.findViewById(R.id.youxiaoqi);
			holder.money=(TextView) view.findViewById(R.id.money);
			holder.yishiyong=(ImageView) view.findViewById(R.id.yishiyong);
			holder.re=(RelativeLayout) view.findViewById(R.id.re);
			holder.biaozhi=(TextView) view.findViewById(R.id.biaozhi);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		//还可用的
		if("0".equals(listData.get(position).getUseState())){
			holder.yishiyong.setVisibility(View.INVISIBLE);		//已使用的字段隐藏
			holder.dianpuname.setTextColor(0);
			holder.dianpuname.setTextColor(context.getResources().getColor(R.color.orange));
			holder.biaozhi.setTextColor(0);
			holder.biaozhi.setTextColor(context.getResources().getColor(R.color.orange));
			holder.money.setTextColor(0);
			holder.money.setTextColor(context.getResources().getColor(R.color.orange));
			holder.re.setBackgroundResource(R.drawable.youhuiquanr);		//选择圆角橙色背景
			//已使用
		}else if("1".equals(listData.get(position).getUseState())){
			holder.yishiyong.setVisibility(View.VISIBLE);		//已使用的字段显示
			holder.dianpuname.setTextColor(0);
			holder.dianpuname.setTextColor(context.getResources().getColor(R.color.orange));
			holder.biaozhi.setTextColor(0);
			holder.biaozhi.setTextColor(context.getResources().getColor(R.color.orange));
			holder.money.setTextColor(0);
			holder.money.setTextColor(context.getResources().getColor(R.color.orange));
			holder.re.setBackgroundResource(R.drawable.youhuiquanr);		//选择圆角橙色背景
		}
		//历史或者已使用完毕或者未开始
		if("2".equals(listData.get(position).getUseState())){
			holder.yishiyong.setVisibility(View.INVISIBLE);		//已使用的字段隐藏
			holder.dianpuname.setTextColor(0);
			holder.dianpuname.setTextColor(context.getResources().getColor(R.color.gary_light));
			holder.biaozhi.setTextColor(0);
			holder.biaozhi.setTextColor(context.getResources().getColor(R.color.gary_light));
			holder.money.setTextColor(0);
			holder.money.setTextColor(context.getResources().getColor(R.color.gary_light));
			holder.re.setBackgroundResource(R.drawable.youhuiquang);		//选择圆角灰色背景
		}

		//  0：全场满减   1：店铺满减
		if("0".equals(listData.get(position).getPreferentialType())){
			holder.mankeyong.setText("满"+listData.get(position).getLimitMoney()+"元可用，去抢购 >");
		}else if("1".equals(listData.get(position).getPreferentialType())){
			holder.mankeyong.setText(listData.get(position).getActionName()+"，去抢购 >");
		}
		// getShopInfo() must return a non-null object for every coupon, since it is dereferenced
		// without a check.
		holder.dianpuname.setText(listData.get(position).getShopInfo().getShopName());
		holder.money.setText(listData.get(position).getPreferentialMoney());
		// Joins the begin and end dates into a single validity line between "有效期：" and "至".
		holder.youxiaoqi.setText("有效期："+listData.get(position).getBeginDate()+"至"+listData.get(position).getInvalidDate());
		
		return view;
	}
	
	
	/**
	 * Keeps the row's views in its tag so lookups run once per inflated row.
	 */
	static class ViewHolder {
		TextView dianpuname;
		TextView youxiaoqi;
		TextView mankeyong;
		TextView biaozhi;
		TextView money;
		ImageView yishiyong;
		RelativeLayout re;
	}
}
