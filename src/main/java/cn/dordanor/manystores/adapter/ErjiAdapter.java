/*
 * Shows second-level goods categories as rows, each with its name and an embedded grid of its
 * third-level types supplied by SanjiAdapter. Tapping a third-level cell starts
 * Search_GoodsActivity with that type's typeId, found by combining the row position with the cell
 * position.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Erji;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.Search_GoodsActivity;

import java.util.List;

public class ErjiAdapter extends BaseAdapter {

	private Context context;
	private List<Erji> listData;
	private int count = 0;
	/**
	 * Replaced on every getView, so it refers only to the grid of the row bound last.
	 */
	private SanjiAdapter sanjiAdaper;

	public ErjiAdapter(Context context) {
		super();

		this.context = context;
	}

	public ErjiAdapter(Context context, List<Erji> listData) {
		super();
		this.context = context;
		this.listData = listData;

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
		TextView erjiname;//二级名字
		GridView sanjigrid;//三级表
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_erji, null);

			viewHolder = new ViewHolder();
			viewHolder.erjiname = (TextView) convertView.findViewById(R.id.erjiname);
			viewHolder.sanjigrid = (GridView) convertView.findViewById(R.id.sanjigrid);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}




		//二级名字
		viewHolder.erjiname.setText(listData.get(position).getTypeName());
		//加载三级表
		sanjiAdaper = new SanjiAdapter(context,listData.get(position).getThirdType());
		// A new adapter is built on each bind, so a recycled row always shows the third-level list
		// of its current position.
		viewHolder.sanjigrid.setAdapter(sanjiAdaper);

		viewHolder.sanjigrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				Intent intent = new Intent(context, Search_GoodsActivity.class);
				// position is the outer row captured at bind time and position2 is the grid cell,
				// e.g. row 1, cell 2 sends the typeId of getThirdType().get(2) of item 1.
				intent.putExtra("typeId", listData.get(position).getThirdType().get(position2).getTypeId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
