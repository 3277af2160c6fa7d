/*
 * Renders one shopping-cart row per shop: a shop checkbox, name, image, a subtotal of checked
 * goods and a nested ShopCarItemAdapter listing that shop's goods. Row data is read from
 * GouwuCheFragment.data by position, while the objects list only sets the row count, so both must
 * hold the same shops in the same order. Goods marks on a shop start network fetches whose coupon
 * and red-packet adapters are cached per shop, and tapping either label opens a popup (initpopo,
 * then youhuiquan) showing the cached list. Shop check changes flow down to the goods, goods
 * changes come back through OnStateChangeListener, and both paths notify OnPriceChangeListener.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	private OnPriceChangeListener onPriceChangeListener;
	/**
	 * Coupon-list adapters keyed by the shop entity object; filled by inityouhuiquanInfo when
	 * preferentialType is "0".
	 */
	private Map<ShopCarEntity,ItemYouhuiquan2Adapter<YouhuiquanEntity>> couponAdapters = new HashMap<ShopCarEntity,ItemYouhuiquan2Adapter<YouhuiquanEntity>>();
	/**
	 * Red-packet adapters, filled for every preferentialType other than "0".
	 */
	private Map<ShopCarEntity,ItemYouhuiquan2Adapter<YouhuiquanEntity>> redPackegAdapters = new HashMap<ShopCarEntity,ItemYouhuiquan2Adapter<YouhuiquanEntity>>();
    /**
     * Both popup fields are replaced on each initpopo call; youhuiquan reads popView, so initpopo
     * must run first.
     */
    private View popView;
	private PopupWindow popWin;
	public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener){
		this.onPriceChangeListener=onPriceChangeListener;
	}

	public ShopCarAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

	}

	// 获得adapter里的数据
	public List<T> getAdapterData() {
		return objects;
	}

	// 加入单条数据
	public void appendData(final T t, boolean isClearOld) {
		// A null item is ignored entirely, so the old data is not cleared either.
		if (t != null) {
			if (isClearOld)
				clearAdapter();
			objects.add((T) t);
		}
	}

	// 加入数据
	public void addendData(final List<T> alist, boolean isClearOld) {
		if (alist != null) {
			if (isClearOld)
				clearAdapter();
			objects.addAll(alist);
		}
	}

	// 在顶部加入单条数据
	public void appendDataTop(final T t, boolean isClearOld) {
		if (t != null) {
			if (isClearOld)
				clearAdapter();
			objects.add(0, t);
		}
	}

	// 在顶部加入数据
	public void addendDataTop(final ArrayList<T> alist, boolean isClearOld) {
		if (alist != null) {
			if (isClearOld)
				clearAdapter();
			objects.addAll(0, alist);
		}
	}

	/**
	 * None of the add or clear methods notify the view; call this afterwards to redraw.
	 */
	public void updateAdapter() {
		notifyDataSetChanged();
	}

	// 清空adapter
	public void clearAdapter() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int arg0) {
		return objects.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only for a freshly inflated view; a recycled view already carries
		// its holder in its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_shopcar, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag(),position);
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder, final int position) {
		// The shop comes from the fragment's shared list, not from the item passed in, so that
		// list must be at least as long as this adapter.
		final ShopCarEntity entity = (ShopCarEntity) GouwuCheFragment.data.get(position);
		// goodsMark is a comma-separated list, e.g. "1,2" shows both the coupon and red-packet
		// labels. A null mark is treated as having no entries.
		String[] mark = entity.getGoodsMark() == null ? new String[0] : entity.getGoodsMark().split(",");
		// Both labels are hidden first because a recycled row may still show them from another
		// shop.
		holder.coupon.setVisibility(View.GONE);
		holder.redPackage.setVisibility(View.GONE);
		for (String s:mark) {
			if ("1".equals(s)){
				holder.coupon.setVisibility(View.VISIBLE);
			}else if ("2".equals(s)){
				holder.redPackage.setVisibility(View.VISIBLE);
			}
			// Each non-empty mark must parse as an integer; that value minus one is the
			// preferentialType, so "1" requests type "0" (coupons) and "2" requests type "1". The
			// request runs again on every bind of the row.
			if (!TextUtils.isEmpty(s)){
				inityouhuiquanInfo(entity,(Integer.valueOf(s)-1) + "");
			}
		}
		// A fresh child adapter is made on each bind. It gets the shop position so it can look up
		// goods in GouwuCheFragment.data.
		final ShopCarItemAdapter<GoodsInfoEntity> adapter = new ShopCarItemAdapter<GoodsInfoEntity>(context,position);
		holder.dianPuBox.setChecked(entity.isCheck());
		// Subtotal sums price × count over checked goods only; both fields are strings parsed as
		// doubles. Example: checked "12.5" × "2" plus unchecked "3" × "1" gives 25.0, shown as
		// "￥25.00".
		double b = 0;
		for (GoodsInfoEntity t : entity.getGoodsInfo()) {
			if (t.isCheck()) {
				b += Double.valueOf(t.getGoodsPrice())*Double.valueOf(t.getGoodsCount());
			 
			}
		}
		final DecimalFormat bg = new DecimalFormat("0.00");
		holder.dianPuPrice.setText("￥" + bg.format(b).toString());
		holder.dianPuBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking or unchecking the shop applies the same state to every one of its
				// goods.
				entity.setCheck(holder.dianPuBox.isChecked());
				for (GoodsInfoEntity t : entity.getGoodsInfo()) {
					t.setCheck(holder.dianPuBox.isChecked());
				}
				updateAdapter();

				// Once checked, all goods are selected, so every item is summed; when unchecked
				// the label is "￥0", without the two decimals used elsewhere.
				if(holder.dianPuBox.isChecked()){
					double b = 0;
					for (GoodsInfoEntity t : entity.getGoodsInfo()) {					
				            b += Double.valueOf(t.getGoodsPrice())*Double.valueOf(t.getGoodsCount());

					}
					holder.dianPuPrice.setText("￥"+bg.format(b));
				}else{
					holder.dianPuPrice.setText("￥0");
				}
				// The price listener must be set before any tap, since it is called without a null
				// check.
				onPriceChangeListener.onChange();
				// Refills the child list from the same goods so their checkboxes redraw with the
				// new state.
				adapter.addendData(entity.getGoodsInfo(), true);
				adapter.updateAdapter();
			}
		});
		holder.dianPuMingCheng.setText(entity.getShopName());
		ToolApplication.bitmapUtils.display(holder.dianPuImage, Consts.img_url + entity.getShopImage());

		// Counts goods lines, not the sum of their quantities.
		holder.dianpunumber.setText("小计（共" + entity.getGoodsInfo().size() + "件）：");
		holder.coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup must exist before youhuiquan looks up its views.
				initpopo();
				youhuiquan(entity,"1");
			}
		});
		holder.redPackage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initpopo();
				youhuiquan(entity,"2");
			}
		});
		holder.right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the shop page, passing the shop's id as the "shopId" extra.
				Intent intent = new Intent(context, DianPuActivity.class);
				intent.putExtra("shopId", entity.getShopId());
				context.startActivity(intent);

			}
		});
		adapter.setOnStateChangeListener(new ShopCarItemAdapter.OnStateChangeListener() {
			
			@Override
			public void onChange(int state, int position, boolean checked) {
				// The shop counts as checked only if every goods item is checked; a shop with no
				// goods becomes checked.
				boolean b=true;
				for (GoodsInfoEntity t : entity.getGoodsInfo()) {					
					if (!t.isCheck()) {
				        b=false;

					}
				}
				entity.setCheck(b);
				onPriceChangeListener.onChange();
				updateAdapter();
			}
		});
		// The child list is filled before being attached, so its first layout already has the
		// goods.
		adapter.addendData(entity.getGoodsInfo(), true);
		holder.list.setAdapter(adapter);
		holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ToastUtil.show(context, "跳转商品详情");
			}
		});
	}

	/**
	 * Fills the freshly built popup with the shop name and the cached list: mark "1" uses the
	 * coupon adapters, anything else the red-packet ones. If that shop's fetch has not yet
	 * succeeded, the map lookup yields null and the list shows nothing.
	 */
	private void youhuiquan(ShopCarEntity entity, String mark){
		ListView listView = (ListView) popView.findViewById(R.id.listView1);
		TextView close = (TextView) popView.findViewById(R.id.close);
		TextView textView2 = (TextView) popView.findViewById(R.id.textView2);
		TextView shangdianming = (TextView) popView.findViewById(R.id.shangdianming);
		shangdianming.setText(entity.getShopName());
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
		if (mark.equals("1")){
			textView2.setText("领取优惠券");
			listView.setAdapter(couponAdapters.get(entity));
		}else {
			textView2.setText("领取红包");
			listView.setAdapter(redPackegAdapters.get(entity));
		}


	}

	/**
	 * Posts shopId and preferentialType to the preferential-list URL. On a "success" result it
	 * wraps the returned items in a new ItemYouhuiquan2Adapter and stores it under the entity,
	 * replacing any earlier one. The single-object callback and failures change nothing, so an
	 * earlier cached list stays in place.
	 */
	private void inityouhuiquanInfo(final ShopCarEntity entity, final String preferentialType){
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", entity.getShopId());
		map.put("preferentialType", preferentialType);
		ConnectNet.postForArray(Urls.GOODSDETAIL_PREFERENTIALLIST, map, YouhuiquanEntity.class, new ConnectInterface<YouhuiquanEntity>() {
			@Override
			public void onSuccess(NetEntity t, YouhuiquanEntity data) {}

			@Override
			public void onSuccess(NetListEntity t, List<YouhuiquanEntity> data) {
				if (t.getResult().equals("success")){
					ItemYouhuiquan2Adapter<YouhuiquanEntity> adapter = new ItemYouhuiquan2Adapter<YouhuiquanEntity>(context,entity.getShopId());
					adapter.addendData(data, true);
					if (preferentialType.equals("0")){
						couponAdapters.put(entity,adapter);
					}else {
						redPackegAdapters.put(entity,adapter);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}


		/**
		 * Builds a full-width popup anchored to the bottom and dims the host window to alpha 0.5
		 * until it is dismissed. The context must be an Activity because of the casts. A
		 * background drawable is set so a focusable PopupWindow can be dismissed by touching
		 * outside it.
		 */
		@SuppressLint("InflateParams")
	public void initpopo() {

		popWin = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setFocusable(true);
		popWin.setAnimationStyle(R.style.PopupWindowAnimation);

		popView = layoutInflater.inflate(R.layout.pop_youhuiquan, null);
		popWin.setContentView(popView);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

		lp.alpha = 0.5f;

		((Activity) context).getWindow().setAttributes(lp);
		popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

		popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
				lp.alpha = 1f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * Fired after a shop or goods check change and after a quantity change, so the owner can
	 * recompute the cart total.
	 */
	public interface OnPriceChangeListener {
		void onChange();
	}
	static class ViewHolder {

		private CheckBox dianPuBox;
		private TextView dianPuMingCheng;
		private TextView dianPuPrice;

		private ImageView dianPuImage;

		private ListView list;
		private TextView dianpunumber;
		private TextView coupon;
		private TextView redPackage;
		private RelativeLayout right;
		private LinearLayout quanLayout;

		public ViewHolder(View view) {

			dianPuBox = (CheckBox) view.findViewById(R.id.dianpucheck);
			dianPuMingCheng = (TextView) view.findViewById(R.id.dianpumingcheng);
			dianPuPrice = (TextView) view.findViewById(R.id.dianpuprice);
			dianPuImage = (ImageView) view.findViewById(R.id.dianputupian);
			right = (RelativeLayout) view.findViewById(R.id.right_layout);
			quanLayout = (LinearLayout) view.findViewById(R.id.quan_layout);
			list = (ListView) view.findViewById(R.id.list);
			dianpunumber = (TextView) view.findViewById(R.id.dianpunumber);
			coupon = (TextView)view.findViewById(R.id.coupon);
			redPackage = (TextView)view.findViewById(R.id.redPackage);
		}
	}

}
