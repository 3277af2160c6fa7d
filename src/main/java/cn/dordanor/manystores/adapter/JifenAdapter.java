/*
 * Shows rows of a points history, each with the action name and date. The points amount is signed
 * and given an icon according to whether the points were received or spent.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Jifen;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.MyBaseAdapter;

public class JifenAdapter extends MyBaseAdapter{
	

	public JifenAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jifenmingxi, null);
			holder = new ViewHolder();
			holder.biaoti=(TextView) convertView.findViewById(R.id.biaoti);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
			holder.img = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem and context come from MyBaseAdapter, and the cast assumes every item is a Jifen.
		Jifen entity = (Jifen) getItem(position);
		holder.biaoti.setText(entity.getActionName());
		holder.time.setText(entity.getActionDate());

		// An isReceive of "0" shows a minus sign and "1" shows a plus. Any other value sets
		// neither, so a recycled row keeps the icon and amount of its previous entry.
		if ("0".equals(entity.getIsReceive())) {
			holder.img.setImageResource(R.mipmap.mine_jifen3);
			holder.jifen.setText("-"+entity.getScores());
		} else if ("1".equals(entity.getIsReceive())) {
			holder.img.setImageResource(R.mipmap.mine_jifen2);
			holder.jifen.setText("+"+entity.getScores());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView biaoti, time, jifen;
		ImageView img;
	}

}
