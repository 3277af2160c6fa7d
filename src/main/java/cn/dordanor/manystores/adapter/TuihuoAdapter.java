/*
 * Shows rows of Order items using the item_order layout. getCount reports the list size, or zero
 * without a list. Each getView call clears the row's inner detail container and inflates a fresh
 * item_order_detail view into it. It then attaches a click listener that opens
 * TuiHuanHuoDetailActivity.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.TuiHuanHuoDetailActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.LinearLayoutForListView;

import com.dordanor.newstores2.R;

import java.util.List;

public class TuihuoAdapter extends BaseAdapter {
	private Context context;
	private List<Order> listData;
	/**
	 * Caches the size last computed by getCount; it is rewritten on each call.
	 */
	private int count=0;
	public TuihuoAdapter(Context context) {
		this.context = context;
	}
	public TuihuoAdapter(Context context,List<Order> listData) {
		this.context = context;
		this.listData=listData;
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

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			holder =  new ViewHolder();
			holder.detailview = (LinearLayoutForListView) convertView
					.findViewById(R.id.paydetail_listview);
			holder.goodnum = (TextView) convertView.findViewById(R.id.goodnum);
			holder.dingdannum_value = (TextView) convertView
					.findViewById(R.id.dingdannum_value);
			holder.statue = (TextView) convertView.findViewById(R.id.statue);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.right = (TextView) convertView.findViewById(R.id.right);
			holder.left = (TextView) convertView.findViewById(R.id.left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		holder.detailview.removeAllViews();
		// The loop body runs exactly once. Because the container was emptied just before, a
		// recycled row ends up holding a single detail view rather than accumulating more on each
		// bind.
		for(int i=0;i<1;i++){
			final View orderview = LayoutInflater.from(context).inflate(
					R.layout.item_order_detail, null);
			TextView 	shebei_categorytext = (TextView) orderview
								.findViewById(R.id.productCategory);
			TextView 	danjia = (TextView) orderview
								.findViewById(R.id.shebei_danjia);
			TextView 	shebei_name = (TextView) orderview
								.findViewById(R.id.shebei_name);
			TextView 	count_price_o = (TextView) orderview
								.findViewById(R.id.yuanjia);
			// Draws the yuanjia text with a strike-through line.
			count_price_o.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			TextView 	count_price_n = (TextView) orderview
								.findViewById(R.id.shuliang);
			ImageView 	image = (ImageView) orderview
								.findViewById(R.id.item_image);
			holder.detailview.addView(orderview);
		}
		// A new listener replaces the previous one on each bind, so a recycled row never keeps an
		// earlier row's handler.
		holder.detailview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,TuiHuanHuoDetailActivity.class);
				// The "id" extra is the same for every row and does not depend on the position.
				intent.putExtra("id", "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayoutForListView detailview;
		TextView goodnum;
		TextView dingdannum_value;
		TextView statue;
		TextView money;
		TextView right;
		TextView left;
	}

}
