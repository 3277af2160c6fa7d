/*
 * Renders the goods of an order being confirmed as list rows. Callers fill the backing list
 * through the append methods and then call updateAdapter. getView inflates item_queren_order only
 * for a fresh row and fills it through a ViewHolder kept in the view's tag. Every item must be a
 * ConfirmOrderEntity.GoodsInfoBean whatever T is, since initializeViews casts each item to that
 * type.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ConfirmOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemQueRenGoodsAdapter<T> extends BaseAdapter {

	private Context context;
	/**
	 * Backing list. getAdapterData returns this same list, so changes made through it change the
	 * rows too.
	 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public ItemQueRenGoodsAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is ignored before clearOld is read, so appendData(null, true) keeps the old
	 * rows. None of the append or clear methods notify the list view; call updateAdapter
	 * afterwards.
	 */
	public void appendData(T data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.add(data);
		}
	}

	public void addendData(List<T> data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.addAll(data);
		}
	}

	// 将数据加入最前面--------------
	public void appendDataTop(T data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.add(0, data);
		}
	}

	public void addendDataTop(ArrayList<T> data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.addAll(0, data);
		}
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts whenever data is inserted at the
		// top.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a fresh row is inflated and given a holder. Recycled rows reuse the holder in their
		// tag, so every field must be set again in initializeViews.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_queren_order,
					null);
			convertView.setTag(new ViewHolder(convertView));
		}
		initializeViews((T) getItem(position),
				(ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(T object, ViewHolder holder) {
		
		ConfirmOrderEntity.GoodsInfoBean entity = (ConfirmOrderEntity.GoodsInfoBean) object;
		// The photo path is appended to Consts.img_url. The count shows as e.g. "x3" and the price
		// as "￥" followed by the raw price string.
		ToolApplication.bitmapUtils.display(holder.itemImage, Consts.img_url
				+ entity.getGoodsPhoto());
		holder.shebeiName.setText(entity.getGoodsName());
		holder.info.setText(entity.getGoodsType());
		holder.shuliang.setText("x" + entity.getGoodsCount());
		holder.productCategory.setText("￥"
				+ entity.getGoodsPrice());
	}

	protected class ViewHolder {
		private ImageView itemImage;
		private TextView shebeiName;

		private TextView info;

		private TextView productCategory;

		private TextView shuliang;

		public ViewHolder(View view) {

			itemImage = (ImageView) view.findViewById(R.id.item_image);
			shebeiName = (TextView) view.findViewById(R.id.shebei_name);
			info = (TextView) view.findViewById(R.id.info);
			shuliang = (TextView) view.findViewById(R.id.shuliang);
			productCategory = (TextView) view
					.findViewById(R.id.productCategory);
		}

	}
}
