/*
 * Lists the goods of an order as rows of item_xitongtwo. Each row is inflated once, and its five
 * views are cached in a ViewHolder set as the row's tag. On every bind the shared
 * ToolApplication.bitmapUtils loads the picture from Consts.img_url plus the goods' photo path.
 * The name, type, price and count are then written as text.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;

import java.util.List;

/**
 * The goods of one system notice (the order it is about): picture, name, type, price, count.
 */
public class XiTongtwoAdapter extends BaseAdapter {
	private Context context;
	private List<Order.GoodsInfoBean> listData;

	public XiTongtwoAdapter(Context context, List<Order.GoodsInfoBean> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_xitongtwo, parent, false);
			holder = new ViewHolder();
			holder.goodsimage = (ImageView) convertView
					.findViewById(R.id.xt_goodsimage);
			holder.goodsname = (TextView) convertView
					.findViewById(R.id.xt_goodsname);
			holder.goodstype = (TextView) convertView
					.findViewById(R.id.xt_goodstype);
			holder.goodsprice = (TextView) convertView
					.findViewById(R.id.xt_goodsprice);
			holder.goodscount = (TextView) convertView
					.findViewById(R.id.xt_goodscount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order.GoodsInfoBean goods = listData.get(position);
		// There is no empty-path branch here, so the loader is called even when the photo path is
		// empty.
		ToolApplication.bitmapUtils.display(holder.goodsimage, Consts.img_url
				+ goods.getGoodsPhoto());
		holder.goodsname.setText(goods.getGoodsName());
		holder.goodstype.setText(goods.getGoodsType());
		// Values are joined as they come: price "25" and count 2 show as "￥25" and "x2".
		holder.goodsprice.setText("￥" + goods.getGoodsPrice());
		holder.goodscount.setText("x" + goods.getCount());
		return convertView;
	}

	static class ViewHolder {
		ImageView goodsimage;
		TextView goodsname, goodstype, goodsprice, goodscount;
	}
}
