/*
 * Builds the order-confirmation list from per-shop entries, which callers add through addendData
 * and then show with updateAdapter. Each bind rebuilds the shop's goods lines inside a
 * LinearLayout and shows the chosen coupon and delivery, or a prompt if none is set. It also
 * formats the subtotal and rewires the coupon and delivery rows to report their kind and row
 * position to the OnSelectListener. The buyer's message flows the other way: a TextWatcher, made
 * once per ViewHolder, writes edits into the entity the holder is bound to. The typed text
 * therefore lives in the entities, not in recycled views.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order confirmation, one row per shop (items are ShopCarEntity): its goods, the chosen coupon
 * and delivery (a tap asks the listener to offer them: kind 0 coupon, 1 delivery), the buyer's
 * message and the shop's subtotal.
 */
public class QuerenGoodsAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * The adapter owns this list and addendData copies entries into it, so later adds or removals
	 * on the caller's list are not seen here.
	 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	private OnSelectListener onSelectListener;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public interface OnSelectListener {
		void onSelect(int kind, int position);
	}

	public QuerenGoodsAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** A null list leaves the data as it is; call updateAdapter afterwards. */
	public void addendData(List<T> data, boolean clearOld) {
		// With clearOld false the new entries go after the existing ones, so 2 held plus 3 given
		// makes 5.
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.addAll(data);
		}
	}

	public void updateAdapter() {
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_querengoods,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every item must be a ShopCarEntity whatever T is; any other type fails this cast with a
		// ClassCastException.
		final ShopCarEntity entity = (ShopCarEntity) getItem(position);
		// The entity is unbound before the message text is set below. Otherwise the watcher would
		// copy this row's message into the entity that the recycled view showed before.
		holder.entity = null;
		holder.dianpuming.setText(entity.getShopName());

		// A recycled row still holds the previous shop's goods lines, so they are cleared before
		// this shop's lines are added. A null goods list leaves the section empty.
		holder.goodslay.removeAllViews();
		if (entity.getGoodsInfo() != null) {
			for (GoodsInfoEntity goods : entity.getGoodsInfo()) {
				View line = layoutInflater.inflate(
						R.layout.item_querengoods_line, holder.goodslay, false);
				ImageView image = (ImageView) line.findViewById(R.id.qr_image);
				ToolApplication.bitmapUtils.display(image,
						Consts.img_url + goods.getGoodsPhoto());
				((TextView) line.findViewById(R.id.qr_name)).setText(goods
						.getGoodsName());
				((TextView) line.findViewById(R.id.qr_type)).setText(goods
						.getGoodsType());
				((TextView) line.findViewById(R.id.qr_price)).setText("￥"
						+ goods.getGoodsPrice());
				((TextView) line.findViewById(R.id.qr_count)).setText("x"
						+ goods.getGoodsCount());
				holder.goodslay.addView(line);
			}
		}

		// Empty or null coupon and delivery texts show a prompt asking the buyer to choose one.
		holder.youhuitext.setText(TextUtils.isEmpty(entity.getYouhui()) ? "请选择优惠券"
				: entity.getYouhui());
		holder.peisongtext.setText(TextUtils.isEmpty(entity.getPeisong()) ? "请选择配送方式"
				: entity.getPeisong());
		// Negative totals are clamped to zero and two decimals are always shown, so 12.5 shows as
		// "￥12.50" and -3 as "￥0.00".
		holder.xiaoji.setText("￥"
				+ decimalFormat.format(Math.max(0, entity.getAllPrice())));
		// The listeners are replaced on every bind, so the position they report is this row's, not
		// that of an earlier row the view showed.
		holder.youhuilay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectListener != null) {
					onSelectListener.onSelect(0, position);
				}
			}
		});
		holder.peisonglay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectListener != null) {
					onSelectListener.onSelect(1, position);
				}
			}
		});
		// The watcher writes to the entity the row shows now; it is detached while the text is
		// set.
		holder.liuyan.setText(entity.getLiuyan());
		// The entity is bound again only after the text is in place, so the buyer's next edit is
		// saved into this row's entity.
		holder.entity = entity;
		return convertView;
	}

	protected class ViewHolder {
		private TextView dianpuming;
		private LinearLayout goodslay;
		private View youhuilay;
		private TextView youhuitext;
		private View peisonglay;
		private TextView peisongtext;
		private EditText liuyan;
		private TextView xiaoji;
		private ShopCarEntity entity;

		public ViewHolder(View view) {
			dianpuming = (TextView) view.findViewById(R.id.qr_dianpuming);
			goodslay = (LinearLayout) view.findViewById(R.id.qr_goodslay);
			youhuilay = view.findViewById(R.id.qr_youhuilay);
			youhuitext = (TextView) view.findViewById(R.id.qr_youhuitext);
			peisonglay = view.findViewById(R.id.qr_peisonglay);
			peisongtext = (TextView) view.findViewById(R.id.qr_peisongtext);
			liuyan = (EditText) view.findViewById(R.id.qr_liuyan);
			xiaoji = (TextView) view.findViewById(R.id.qr_xiaoji);
			liuyan.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The entity is null while getView rebinds the row, so text set by the code
					// does not count as an edit.
					if (entity != null) {
						entity.setLiuyan(s.toString());
					}
				}
			});
		}
	}
}
