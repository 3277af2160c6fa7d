/*
 * Binds each YueBean in the caller's list to a row inflated from adapter_yue, and reuses rows
 * through a ViewHoder stored in the view's tag. The isAdd flag picks the sign, text colour and
 * icon of the amount. Tapping a row opens ChouYongOrderDetailActivity when the title carries an id
 * after a full-width colon.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ChouYongOrderDetailActivity;
import cn.dordanor.manystores.entity.YueBean;

import com.dordanor.newstores2.R;

import java.util.List;

//收入明细的adapter
public class YuEAdapter extends BaseAdapter
{
	private Context c;
	/**
	 * Held by reference rather than copied, so the caller's later changes to the list show once
	 * notifyDataSetChanged is called.
	 */
	private List<YueBean> list;

	public YuEAdapter(Context c, List<YueBean> list)
	{
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{

		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	@SuppressLint("InflateParams") @Override public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// A new row has its views looked up once and cached in the tag; a recycled row reuses that
		// holder and skips findViewById.
		if (convertView == null) {
			hoder = new ViewHoder();
			// The null parent means the root's layout params from adapter_yue are not resolved
			// against the ListView.
			convertView = LayoutInflater.from(c).inflate(R.layout.adapter_yue, null);
			hoder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
			hoder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			hoder.tv_state= (TextView) convertView.findViewById(R.id.tv_state);
			hoder.img= (ImageView) convertView.findViewById(R.id.img);
			hoder.rl= (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.tv_title.setText(list.get(position).getTitle());
		hoder.tv_date.setText(list.get(position).getDate());
		// "0" prefixes the amount with a minus and "1" with a plus. Any other value leaves
		// tv_state and img as the recycled row last had them.
		if (list.get(position).getIsAdd().equals("0")){
			hoder.tv_state.setText("-"+list.get(position).getAmount());
			hoder.tv_state.setTextColor(Color.parseColor("#0FC542"));
			hoder.img.setImageResource(R.mipmap.mine_hong);
		}else if (list.get(position).getIsAdd().equals("1")){
			hoder.tv_state.setText("+"+list.get(position).getAmount());
			hoder.tv_state.setTextColor(Color.parseColor("#FF5001"));
			hoder.img.setImageResource(R.mipmap.mine_lv);
		}
		hoder.rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Example: the title "Order：42" splits into ["Order", "42"], so "42" is sent as
				// id. A title with no full-width colon, or one ending in it, splits into a single
				// element because trailing empty strings are dropped, and the tap does nothing.
				String[] id =list.get(position).getTitle().split("：");
				if (id.length>1&&!TextUtils.isEmpty(id[1])){

					Intent intent=new Intent(c, ChouYongOrderDetailActivity.class);
					// position is final so the listener captures it, and the list is read again at
					// click time.
					intent.putExtra("userRank",list.get(position).getUserRank());
					intent.putExtra("id",id[1]);
					c.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHoder {
		private TextView tv_title,tv_date,tv_state;
		private ImageView img;
		private RelativeLayout rl;
	}
}
