/*
 * Binds a list of Tixian records to rows built from the item_tixian layout. getCount reports the
 * list size, and getView reuses row views through a tagged ViewHolder. For each row it first
 * URL-decodes the date, time and refuse-reason strings and writes them back into the entity. It
 * then fills the text views and picks the status text from the apply state code.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Tixian;

import com.dordanor.newstores2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class TiXianAdapter extends BaseAdapter {
	private Context context;
	private List<Tixian> listData;
	/**
	 * Holds the last size that getCount computed; it is overwritten on every call.
	 */
	private int count = 0;

	public TiXianAdapter(Context context) {
		this.context = context;
	}

	public TiXianAdapter(Context context, List<Tixian> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A list that was never supplied, as with the one-argument constructor, yields zero rows,
		// so the list view never asks for items.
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh inflate looks up the child views; recycled rows get their holder back from
		// the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tixian, null);
			holder = new ViewHolder();
			holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
			holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
			holder.statue = (TextView) convertView.findViewById(R.id.statue);
			holder.tuhuiyuanyin=(TextView) convertView.findViewById(R.id.tuhuiyuanyin);
			holder.tishi=(TextView) convertView.findViewById(R.id.tishi);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		try {
			// The decoded value is stored back into the entity, so later reads, including the
			// setText calls below, see the decoded text. A value such as "2020%2D01" is shown as
			// "2020-01".
			listData.get(position).setApplyDate(URLDecoder.decode(listData.get(position).getApplyDate(), "UTF-8"));
			listData.get(position).setApplyTime(URLDecoder.decode(listData.get(position).getApplyTime(), "UTF-8"));
			listData.get(position).setRefuseReason(URLDecoder.decode(listData.get(position).getRefuseReason(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		holder.riqi.setText(listData.get(position).getApplyDate());
		holder.shijian.setText(listData.get(position).getApplyTime());
		holder.tishi.setText("卡号"+listData.get(position).getAliCount());
		holder.money.setText("￥" + listData.get(position).getApplyMoney());
		// State "0" and "1" hide the refuse-reason view, and "2" shows it with the reason. Any
		// other code leaves the status text and visibility from whatever row this view last
		// showed.
		if ("0".equals(listData.get(position).getApplyState())) {
			
			holder.statue.setText("提现申请中");
			holder.tuhuiyuanyin.setVisibility(View.GONE);
			
		} else if ("1".equals(listData.get(position).getApplyState())) {
			
			
			holder.statue.setText("提现成功");
			holder.tuhuiyuanyin.setVisibility(View.GONE);
		} else if ("2".equals(listData.get(position).getApplyState())) {
			
			holder.statue.setText("提现失败");
			holder.tuhuiyuanyin.setVisibility(View.VISIBLE);
			holder.tuhuiyuanyin.setText("失败原因"+listData.get(position).getRefuseReason());
			
			
		}
		return convertView;
	}

	static class ViewHolder {

		TextView riqi;
		TextView shijian;
		TextView statue;
		TextView tuhuiyuanyin;
		TextView tishi;
		TextView money;

	}

}
