/*
 * Lists first-level shop categories, each as a checkbox row with an embedded grid of its subtypes
 * backed by a DianpuFenleiAdapterTwo. Both levels share one selection, stored in Consts.parent
 * (row position) and Consts.children (subtype position, or empty when a whole row is selected).
 * Each click clears the entity flags of the old selection, sets the new ones and redraws.
 * Selecting a row or a subtype starts DianpuSerachActivity with flag "fenlei", the shopId and the
 * chosen selfDefineTypeId. The listener built in getView is handed to each child adapter, so child
 * clicks route back into this adapter's state.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianpuSerachActivity;
import cn.dordanor.manystores.entity.DpYijifenlei;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;

import java.util.List;

public class DianpuFenleiYijiAdapter extends BaseAdapter {

	private Context context;
	private List<DpYijifenlei> listData;
	private int count = 0;

	private DianpuFenleiAdapterTwo.update listener1;


	/**
	 * Child adapter created by the latest getView call that found subtypes; the row click handler
	 * refreshes this one.
	 */
	private DianpuFenleiAdapterTwo adapterTwo;

	private String shopId;

	public DianpuFenleiYijiAdapter(Context context) {
		super();

		this.context = context;
	}

	public DianpuFenleiYijiAdapter(Context context, List<DpYijifenlei> listData, String shopId) {
		super();
		this.context = context;
		this.listData = listData;
		this.shopId = shopId;

	}


	public DianpuFenleiAdapterTwo.update getListener() {
		return listener1;
	}


	public void setListener(DianpuFenleiAdapterTwo.update listener) {
		this.listener1 = listener;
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


	static class ViewHolder {
		CheckBox yijiname;//符合分类
		RelativeLayout lliebiao;//符合分类
		TextView chakanquanbu;//查看全部
		ImageView sd;
		View view1;
		View view2;
		GridView grid;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dianpufenlei, null);

			viewHolder = new ViewHolder();

			viewHolder.yijiname = (CheckBox) convertView.findViewById(R.id.yijiname);
			viewHolder.lliebiao = (RelativeLayout) convertView.findViewById(R.id.lliebiao);
			viewHolder.chakanquanbu = (TextView) convertView.findViewById(R.id.chakanquanbu);
			viewHolder.sd = (ImageView) convertView.findViewById(R.id.sd);
			viewHolder.view1 = convertView.findViewById(R.id.view1);
			viewHolder.view2 = convertView.findViewById(R.id.view2);
			viewHolder.grid = (GridView) convertView.findViewById(R.id.grid);


			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		if (listData.get(position).isCheck()){
			viewHolder.yijiname.setChecked(true);
		}else{
			viewHolder.yijiname.setChecked(false);
		}
		// The view1 divider shows only above the first row.
		if (position == 0) {
			viewHolder.view1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.view1.setVisibility(View.GONE);
		}

			// getSubType must be non-null; a row with no subtypes hides the grid and chakanquanbu
			// and shows sd instead.
			if (listData.get(position).getSubType().size() < 1) {

				viewHolder.grid.setVisibility(View.GONE);
				viewHolder.chakanquanbu.setVisibility(View.GONE);
				viewHolder.sd.setVisibility(View.VISIBLE);

			} else {
				viewHolder.grid.setVisibility(View.VISIBLE);
				// The row position is passed as parentpos, so the child adapter can tell whether
				// Consts.parent already points at this row.
				adapterTwo = new DianpuFenleiAdapterTwo(context, listData.get(position).getSubType(), shopId, position);
				adapterTwo.setListener(new DianpuFenleiAdapterTwo.update() {
					@Override
					public void dd(int i) {


						// Runs only when some row is already selected. It unchecks that row and
						// its selected subtype, then records and checks subtype i of this row,
						// e.g. parent "0", children "2" followed by dd(1) from row 3 leaves parent
						// "3", children "1".
						if (!"".equals(Consts.parent)) {
							listData.get(Integer.parseInt(Consts.parent)).setCheck(false);
							if (!"".equals(Consts.children)) {
								listData.get(Integer.parseInt(Consts.parent)).getSubType().get(Integer.parseInt(Consts.children)).setCheck(false);
							}

							Consts.parent = position + "";
							Consts.children = i + "";
							listData.get(position).getSubType().get(i).setCheck(true);
						}

						notifyDataSetChanged();
						// The child grid shows the same subtype entities, so it must redraw too
						// for the new tick to appear.
						adapterTwo.notifyDataSetChanged();



					}
				});
				viewHolder.grid.setAdapter(adapterTwo);
				viewHolder.chakanquanbu.setVisibility(View.VISIBLE);
				viewHolder.sd.setVisibility(View.GONE);
				notifyDataSetChanged();

			}
		notifyDataSetChanged();
		viewHolder.yijiname.setText(listData.get(position).getSelfDefineTypeName());
		viewHolder.yijiname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no prior selection this row is just checked; Consts is set below in either
				// case.
				if ("".equals(Consts.parent)) {
					listData.get(position).setCheck(true);
				} else {

					// A selected subtype is unchecked first, because a row selection leaves no
					// subtype selected.
					if (!"".equals(Consts.children)) {
						listData.get(Integer.parseInt(Consts.parent)).getSubType().get(Integer.parseInt(Consts.children)).setCheck(false);
						adapterTwo.notifyDataSetChanged();

					}

					listData.get(Integer.parseInt(Consts.parent)).setCheck(false);
					listData.get(position).setCheck(true);
					notifyDataSetChanged();


				}
				// After a row click, the selection is this row alone, marked by an empty
				// Consts.children.
				Consts.parent = position + "";
				Consts.children = "";
				Intent intent = new Intent();
				intent.setClass(context, DianpuSerachActivity.class);
				intent.putExtra("flag", "fenlei");
				intent.putExtra("shopId", shopId);
				intent.putExtra("selfDefineTypeId", listData.get(position).getSelfDefineTypeId());
				context.startActivity(intent);
			}
		});


		return convertView;
	}

}
