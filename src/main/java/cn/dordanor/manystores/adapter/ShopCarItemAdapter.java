/*
 * Lists the goods of a single shop inside a ShopCarAdapter row. Each row binds the GoodsInfoEntity
 * found in GouwuCheFragment.data through the shop index given to the constructor and the row's own
 * index, showing checkbox, photo, name, current and old price, count and spec. A checkbox tap
 * updates the entity and reports state 0 to the listener. Plus and minus send the new count to the
 * server and, only after a "success" reply, change the entity's count, report state 1 and refresh
 * the count field. A dialog stays up while the request runs.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarItemAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	private OnStateChangeListener onStateChangeListener;
	/**
	 * Index of the parent shop in GouwuCheFragment.data; the position parameters in getView and
	 * initializeViews refer to rows instead.
	 */
	private int position;
	private AlertDialogUtil alertDialogUtil;
	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener){
		this.onStateChangeListener=onStateChangeListener;
	}

	public ShopCarItemAdapter(Context context,int position) {
		this.context = context;
		this.position = position;
		layoutInflater = LayoutInflater.from(context);
		alertDialogUtil = new AlertDialogUtil(context);
	}

	// 获得adapter里的数据
	public List<T> getAdapterData() {
		return objects;
	}

	// 加入单条数据
	public void appendData(final T t, boolean isClearOld) {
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_itemshopcar, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		}
		// The item from getItem is passed but not read; initializeViews uses the shared fragment
		// data instead.
		initializeViews(getItem(position), (ViewHolder) convertView.getTag(),position);
		return convertView;
	}

	private void initializeViews(T object, final ViewHolder holder, final int position) {

		// this.position picks the shop, and the parameter position picks the goods row within it.
		final GoodsInfoEntity entity=GouwuCheFragment.data.get(this.position).getGoodsInfo().get(position);
        holder.dianpucheck.setChecked(entity.isCheck());
        holder.dianpucheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.setCheck(holder.dianpucheck.isChecked());
				// State 0 means a checkbox change and carries the row index; the listener must be
				// set before any tap.
				onStateChangeListener.onChange(0,position,holder.dianpucheck.isChecked());
				updateAdapter();
			}
		});
        ToolApplication.bitmapUtils.display(holder.dianpitupian, Consts.img_url+entity.getGoodsPhoto());
        holder.dianpumingcheng.setText(entity.getGoodsName());
        holder.xianzaiprice.setText("￥"+entity.getGoodsPrice());
        holder.oldprice.setText("￥"+entity.getOldPrice());
        // The count is stored as a String and shown as-is.
        holder.shuliang.setText(entity.getGoodsCount());
        holder.guige.setText(entity.getGoodsType());
        
        holder.jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangGoodsNum(entity,holder,true);
			}
		});
        
        holder.jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus does nothing when the count is exactly "1", so this button cannot take an
				// item below one. The comparison is textual.
				if(!entity.getGoodsCount().equals("1")){
				    ChangGoodsNum(entity,holder,false);
				}
			}
		});
	}

	private void ChangGoodsNum(final GoodsInfoEntity entity,final ViewHolder holder,final boolean b){
		Map<String, String> map=new HashMap<String,String>();
		map.put("shopCarId",entity.getShopCarId());
		if(b){
			// The server receives the proposed count, e.g. "3" becomes "4"; the entity keeps "3"
			// until the reply arrives.
			map.put("goodsCount", (Integer.valueOf(entity.getGoodsCount())+1)+"");

		}else{
			map.put("goodsCount", (Integer.valueOf(entity.getGoodsCount())-1)+"");

		}

		// Every callback hides the dialog, so it closes on success, on either result type, or on
		// failure.
		alertDialogUtil.show();
		ConnectNet.postForArray(Consts.GouWuCheShuLiang_Url, map, ShopCarEntity.class, new ConnectInterface<ShopCarEntity>() {

			@Override
			public void onSuccess(NetEntity t, ShopCarEntity data) {
				alertDialogUtil.hide();
			}

			@Override
			public void onSuccess(NetListEntity t, List<ShopCarEntity> data) {
				alertDialogUtil.hide();
				if(t.getResult().equals("success")){
					if(b){
						// Recomputed from the entity's current count rather than reusing the value
						// sent.
						entity.setGoodsCount((Integer.valueOf(entity.getGoodsCount())+1)+"");
					}else{
						entity.setGoodsCount((Integer.valueOf(entity.getGoodsCount())-1)+"");

					}
					// State 1 carries the shop index, not the row index; the parent's listener
					// then recomputes the shop check and notifies the price listener.
					onStateChangeListener.onChange(1,ShopCarItemAdapter.this.position,false);
					// Only this row's count field is refreshed; the adapter is not notified.
					holder.shuliang.setText(entity.getGoodsCount());

				}else{
					// On a non-success result the server's message is shown and the count stays as
					// it was.
					ToastUtil.show(context, t.getMessage());
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				alertDialogUtil.hide();
			}
		});

	}

	protected class ViewHolder {

		private CheckBox dianpucheck;// checkbox

		private ImageView dianpitupian;//商品图片
		
		private TextView dianpumingcheng;//商品名称
		
		private  TextView guige;//规格

		private TextView xianzaiprice;//现在的价格
		
		private TextView oldprice;//原来的价格
		
		private TextView jia;//加号
		private TextView jian;//减号
		private EditText shuliang;
		private ImageView quan;//优惠券
		
		private LinearLayout linerlay;
		private LinearLayout asdsd;

		public ViewHolder(View view) {

			dianpucheck = (CheckBox) view.findViewById(R.id.dianpucheck);

			dianpitupian = (ImageView) view.findViewById(R.id.dianpitupian);

			asdsd = (LinearLayout) view.findViewById(R.id.asdsd);

			dianpumingcheng = (TextView) view.findViewById(R.id.dianpumingcheng);

			linerlay = (LinearLayout) view.findViewById(R.id.linerlay);
            
			xianzaiprice=(TextView)view.findViewById(R.id.xianzaiprice);
            oldprice=(TextView)view.findViewById(R.id.oldprice);
            // Draws the old price with a strike-through line.
            oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            
            jian = (TextView)view.findViewById(R.id.jian);
            
            shuliang = (EditText)view.findViewById(R.id.shuliang);//商品的件数
            
            jia = (TextView) view.findViewById(R.id.jia);
            
            guige = (TextView) view.findViewById(R.id.guige);//商品的规格

            quan=(ImageView)view.findViewById(R.id.quan);
            
		}
	}
	/**
	 * state is 0 for a checkbox change (position is the goods row) and 1 for a quantity change
	 * (position is the shop index, checked is false).
	 */
	public interface OnStateChangeListener{
		void onChange(int state,int position,boolean checked);
	}
}
