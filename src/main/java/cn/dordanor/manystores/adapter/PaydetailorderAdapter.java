/*
 * Lists the goods of one order on a detail screen, one item_orderdetail_detail row per
 * Order.GoodsInfoBean in the list passed in, which the adapter keeps and reads directly. The order
 * state given to the four-argument constructor decides whether each row shows the after-sales
 * control; the other constructors leave it null, which hides that control. Rows are recycled
 * through a Holder kept in the view tag, and each bind resets the commission line, status label
 * and click listener from the current bean. Tapping the control opens ShouhouActivity for a result
 * with the bean and orderId, so the context must be an Activity.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShouhouActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;

import java.util.List;

public class PaydetailorderAdapter extends BaseAdapter {
	private List<Order.GoodsInfoBean> detaillist;
	private Context context;
	/**
	 * Sent with the after-sales request; it stays null when the two-argument constructor is used.
	 */
	private String orderId;
	/**
	 * Order state; only "2" shows the after-sales control, and null (from the shorter
	 * constructors) hides it.
	 */
	private String state;

	public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> list, String id) {
		orderId = id;
		this.context = context;
		detaillist = list;
	}

	public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> list, String id, String state) {
		orderId = id;
		this.context = context;
		detaillist = list;
		this.state = state;
	}

	/**
	 * Neither orderId nor state is set here, so the rows never show the after-sales control.
	 */
	public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> list) {
		detaillist = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return detaillist.size();
	}

	@Override
	public Object getItem(int position) {
		return detaillist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is filled once per inflated row; a recycled row gets it back from the tag.
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetail_detail, null);
			holder = new Holder();
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.productCategory = (TextView) convertView.findViewById(R.id.productCategory);
			holder.shebei_danjia = (TextView) convertView.findViewById(R.id.shebei_danjia);
			holder.shebei_name = (TextView) convertView.findViewById(R.id.shebei_name);
			holder.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
			// Applied once per holder, so the original price stays struck through for every item
			// this row shows later.
			holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.shuliangTextView = (TextView) convertView.findViewById(R.id.shuliang);
			holder.shouhou = (TextView) convertView.findViewById(R.id.shouhou);
			holder.chouyong_state = (TextView) convertView.findViewById(R.id.chouyong_state);
			holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener below can send this exact bean.
		final Order.GoodsInfoBean entity = (Order.GoodsInfoBean) getItem(position);
		// 设备名称
		holder.shebei_name.setText(entity.getGoodsName());
		ToolApplication.bitmapUtils.display(holder.item_image, Consts.img_url + entity.getGoodsPhoto());
		// 商品类型
		holder.productCategory.setText(entity.getGoodsType());
		// 设备数量
		holder.shuliangTextView.setText("x" + entity.getCount());
		// 设备原价
		holder.yuanjia.setText("￥" + entity.getOldPrice());
		// 设备佣金

		if (!TextUtils.isEmpty(entity.getDividendRatio()) && !TextUtils.isEmpty(entity.getDividendMoney())) {
			// Shown only when both ratio and amount are non-empty; ratio "10" and amount "5.00"
			// give a line with 10% and 5.00 in it.
			holder.chouyong_state.setVisibility(View.VISIBLE);
			holder.chouyong_state
					.setText("抽佣比例:" + entity.getDividendRatio() + "%" + " 抽佣金额:" + entity.getDividendMoney() + "");
		} else {
			// Cleared and hidden so a recycled row does not keep the previous bean's commission
			// text.
			holder.chouyong_state.setText("");
			holder.chouyong_state.setVisibility(View.GONE);
		}
		// 设备单价
		holder.shebei_danjia.setText("￥" + entity.getGoodsPrice());

		// 设备状态
		if (entity.getGoodsState().equals("2")) {
			// equals is called on the goods state, so it must not be null.
			holder.state.setVisibility(View.VISIBLE);
		} else {
			holder.state.setVisibility(View.GONE);
		}

		// Replaced on every bind so a recycled row opens the after-sales screen for its current
		// bean, not the one it was first built for.
		holder.shouhou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 200 is what the calling Activity receives back in onActivityResult.
				Intent intents = new Intent(context, ShouhouActivity.class);
				intents.putExtra("GoodsInfoBean", entity);
				intents.putExtra("orderId", orderId);
				((Activity) context).startActivityForResult(intents, 200);
			}
		});

		// Only state "2" shows the after-sales button. Goods states 1, 2 and 3 turn it into a
		// non-clickable label; other goods states show the button as the layout has it.
		if ("2".equals(state)) {
			// Goods state "1" is compared first, then "2" and "3", and each of these turns the
			// control into a plain label.
			if (entity.getGoodsState().equals("1")) {
				holder.shouhou.setText("退货中...");
				holder.shouhou.setBackgroundResource(R.color.transparent);
				holder.shouhou.setClickable(false);
			} else if (entity.getGoodsState().equals("2")) {
				holder.shouhou.setText("已退货...");
				holder.shouhou.setBackgroundResource(R.color.transparent);
				holder.shouhou.setClickable(false);
			} else if (entity.getGoodsState().equals("3")) {
				holder.shouhou.setText("不可再售后");
				holder.shouhou.setBackgroundResource(R.color.transparent);
				holder.shouhou.setClickable(false);
			} else {
				holder.shouhou.setText("申请售后");
				// The clickable flag is not set here, so the row keeps whatever the layout or an
				// earlier bind of this view left.
				holder.shouhou.setBackgroundResource(R.color.app_bg);
			}
		} else {
			// With the order state fixed per adapter, every row takes this branch or none does.
			holder.shouhou.setVisibility(View.GONE);
			holder.shouhou.setBackgroundResource(android.R.color.transparent);
			holder.shouhou.setClickable(false);
		}

		return convertView;
	}

	/**
	 * Static nested class, so holders carry no reference to the adapter or its context.
	 */
	static class Holder {
		TextView shebei_name, yuanjia, shuliangTextView, shebei_danjia, chouyong_state;
		private TextView state;
		TextView productCategory, shouhou;
		ImageView item_image;
	}
}
