/*
 * Backs the grid of second-level category checkboxes for one parent row, which is identified by
 * parentpos. Clicking a checkbox moves the single app-wide selection onto that item; the selection
 * is kept as position strings in Consts.parent and Consts.children. The click then starts
 * DianpuSerachActivity for the item's selfDefineTypeId within shopId. It also reports the child
 * position through the update listener, so the owning parent adapter can clear the old selection
 * and redraw.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.dordanor.manystores.activity.DianpuSerachActivity;
import cn.dordanor.manystores.entity.DpErjifenlei;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;

import java.util.List;

public class DianpuFenleiAdapterTwo extends BaseAdapter {

	private Context context;
	private List<DpErjifenlei> listData;
	/**
	 * Holds the list size as last computed by getCount, or 0 when listData is null.
	 */
	private int count = 0;

	private update listener;

	private String shopId;

	/**
	 * Position of the parent category row that owns this grid; it is compared as a string with
	 * Consts.parent.
	 */
	private int parentpos;


	public DianpuFenleiAdapterTwo(Context context) {
		super();

		this.context = context;
	}

	public DianpuFenleiAdapterTwo(Context context, List<DpErjifenlei> listData, String shopId, int parpos) {
		super();
		this.context = context;
		this.listData = listData;
		this.shopId = shopId;
		this.parentpos = parpos;


	}

	@Override
	public int getCount() {
		if (listData == null) {
			count = 0;
		} else {
			count = listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	/**
	 * Callback to the owning adapter, given the clicked child position; the click handler calls it
	 * directly, so setListener must be called before any click.
	 */
	public static interface update {
		public void dd(int param);
	}


	public update getListener() {
		return listener;
	}


	public void setListener(update listener) {
		this.listener = listener;
	}

	static class ViewHolder {
		CheckBox fenleiname;//符合分类
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dianpufenleitwo, null);

			viewHolder = new ViewHolder();

			viewHolder.fenleiname = (CheckBox) convertView.findViewById(R.id.fenleiname);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}


		// The check state comes only from the entity, so a recycled view always shows the tick of
		// its current item.
		if (listData.get(position).isCheck()) {
			viewHolder.fenleiname.setChecked(true);
		} else {
			viewHolder.fenleiname.setChecked(false);
		}

		viewHolder.fenleiname.setText(listData.get(position).getSelfDefineTypeName());

		viewHolder.fenleiname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty Consts.children means no child is selected yet, so this item is only
				// checked and Consts is not updated here.
				if ("".equals(Consts.children)) {
					listData.get(position).setCheck(true);
				} else {

					// Same parent as the current selection: e.g. with parent "2", children "1" and
					// a click on position 3 in grid 2, item 1 is unchecked, item 3 is checked and
					// children becomes "3".
					if (Consts.parent.equals(parentpos + "")) {

						listData.get(Integer.parseInt(Consts.children)).setCheck(false);
						listData.get(position).setCheck(true);


						Consts.children = position + "";
						Consts.parent = parentpos + "";
					} else {
						// Different parent: the listener clears the selection held in the other
						// row and records this one.
						listener.dd(position);
						listData.get(position).setCheck(true);

					}
				}


				notifyDataSetChanged();
				Intent intent = new Intent(context, DianpuSerachActivity.class);
				intent.putExtra("flag", "fenlei");
				intent.putExtra("shopId", shopId);
				intent.putExtra("selfDefineTypeId", listData.get(position).getSelfDefineTypeId());

				context.startActivity(intent);

				// Called again after the search starts, so the parent adapter updates Consts and
				// redraws both levels.
				listener.dd(position);
			}
		});

		return convertView;
	}

}
