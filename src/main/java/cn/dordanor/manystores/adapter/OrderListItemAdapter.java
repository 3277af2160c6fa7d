/*
 * Shows the goods of an order in a ListView, one item_order_detail row per item. Callers fill the
 * backing list through the append methods, which change the list without telling the view, and
 * then call updateAdapter so the ListView reads it again. Each row is inflated once, keeps a
 * ViewHolder as its tag, and is rebound on reuse by initializeViews. initializeViews casts every
 * item to Order.GoodsInfoBean, so only such beans may be added, whatever T is declared as.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListItemAdapter<T> extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Backing list used by every method; getAdapterData returns this same list, so changes made
	 * through it also appear after updateAdapter.
	 */
	private List<T> objects = new ArrayList<T>();

	public OrderListItemAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null entity is ignored entirely, so isClearOld then has no effect and the old items stay.
	 */
	public void appendData(T entity, boolean isClearOld) {
		if (entity != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.add(entity);
		}
	}

	public void addendData(List<T> data, boolean isClearOld) {
		if (data != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.addAll(data);
		}
	}

	/**
	 * Same as appendData but inserts at index 0, so the newest entity is shown first.
	 */
	public void appendDataTop(T entity, boolean isClearOld) {
		if (entity != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.add(0, entity);
		}
	}

	/**
	 * Inserts the whole list at the front in its own order: adding [a, b] to [c] gives [a, b, c].
	 */
	public void addendDataTop(ArrayList<T> data, boolean isClearOld) {
		if (data != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.addAll(0, data);
		}
	}

	/**
	 * None of the append or clear methods notify the view, so call this after them, on the UI
	 * thread, for the ListView to see the change.
	 */
	public void updateAdapter() {
		this.notifyDataSetChanged();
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
		// The id is the position, so ids shift whenever items are inserted at the top.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and searched with findViewById; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_order_detail, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		initializeViews((getItem(position)), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(T object, ViewHolder holder) {

		Order.GoodsInfoBean entity = (Order.GoodsInfoBean) object;
		holder.shebeiDanjia.setText("￥" + entity.getGoodsPrice());
		holder.shebeiName.setText(entity.getGoodsName());
		holder.yuanjia.setText("￥" + entity.getOldPrice());
		holder.shuliang.setText("x" + entity.getCount());
		holder.productCategory.setText(entity.getGoodsType());

		// equals is called on the state itself, so a bean whose goods state is null cannot be
		// shown.
		if (entity.getGoodsState().equals("2")) {
			holder.state.setVisibility(View.VISIBLE);
		} else {
			// GONE must be set explicitly because a recycled row may still show the label from an
			// earlier state "2" item.
			holder.state.setVisibility(View.GONE);
		}

		ToolApplication.bitmapUtils.display(holder.itemImage, Consts.img_url + entity.getGoodsPhoto());
	}

	protected class ViewHolder {

		private ImageView itemImage;
		private RelativeLayout layout;
		private TextView shebeiName;
		private TextView shebeiDanjia;
		private TextView productCategory;
		private TextView yuanjia;
		private TextView shuliang;
		private TextView state;

		public ViewHolder(View view) {

			itemImage = (ImageView) view.findViewById(R.id.item_image);
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			shebeiName = (TextView) view.findViewById(R.id.shebei_name);
			shebeiDanjia = (TextView) view.findViewById(R.id.shebei_danjia);
			productCategory = (TextView) view.findViewById(R.id.productCategory);
			yuanjia = (TextView) view.findViewById(R.id.yuanjia);
			// Set once when the holder is built; every later item bound to this row keeps the
			// struck-through original price.
			yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			shuliang = (TextView) view.findViewById(R.id.shuliang);
			state = (TextView) view.findViewById(R.id.state);
		}
	}

}
