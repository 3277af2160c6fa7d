/*
 * Lists followed shops with name, logo and shop-type label, plus a selection checkbox shown only
 * in edit mode. Edit mode is read from GuanzhuDianpuActivity's static flag each time a row is
 * bound. Each ShopInfo carries its own checked flag, so selection survives row recycling. Toggling
 * a checkbox updates that flag, refreshes the list and posts MainSendEvent codes that tell
 * listeners whether every shop is selected.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.GuanzhuDianpuActivity;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DianpuAdapter extends BaseAdapter{

	private Context context;
	private int count = 0; 
	private List<ShopInfo> listData;

	public DianpuAdapter(Context context,List<ShopInfo> contacts){
		this.context = context;
		this.listData=contacts;
		
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		if(listData==null){
			count = 0;
		}else{
			count=listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView( final int position , View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and reused through the ViewHolder stored as the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shoucangdianpu, null);
			holder = new ViewHolder();
			holder.dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
			holder.ziying = (TextView) convertView.findViewById(R.id.ziying);
			holder.image = (ImageView) convertView.findViewById(com.jude.utils.R.id.image);
			holder.xuanze =(CheckBox) convertView.findViewById(R.id.xuanze);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if("0".equals(GuanzhuDianpuActivity.getBianjistr())){//当不处于编辑状态时
			holder.xuanze.setVisibility(View.GONE);
		}else{
			holder.xuanze.setVisibility(View.VISIBLE);
			
		}
		// Checked state is set from the model every time, because a recycled row still shows the
		// previous shop's state.
		if(listData.get(position).isIscheck()){
			holder.xuanze.setChecked(true);
		}else{
			holder.xuanze.setChecked(false);
		}
		holder.dianpuname.setText(listData.get(position).getShopName());
		 // An empty or null logo path shows placeholder moren1. Otherwise the relative path gets
		 // Consts.img_url prepended.
		 if("".equals(listData.get(position).getImgUrl())||listData.get(position).getImgUrl()==null){
			 holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
		 }else{
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.image, Consts.img_url+listData.get(position).getImgUrl());
		 }
		//0普通店铺1旗舰店
		if("0".equals(listData.get(position).getIsVipShop())||"".equals(listData.get(position).getIsVipShop())||listData.get(position).getIsVipShop()==null){
			holder.ziying.setText("普通店");
		}else if("1".equals(listData.get(position).getIsVipShop())){
			holder.ziying.setText("旗舰店");
		}

		final ViewHolder holder1=holder;
		holder.xuanze.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Flips both the model flag and the box, so the next bind shows the same state.
				if(listData.get(position).isIscheck()==true){
					holder1.xuanze.setChecked(false);
					listData.get(position).setIscheck(false);
				}else{
					holder1.xuanze.setChecked(true);
					listData.get(position).setIscheck(true);
				}
				notifyDataSetChanged();
				int num=0;
				// An event is posted on every pass of the loop, so listeners get one per shop and
				// the last reflects the final count. With three shops all checked, the posts are
				// 3, 3 and then 2.
				for(int i =0;i<listData.size();i++){
					if(listData.get(i).isIscheck()==true){
						num++;
					}
					if(num>=listData.size()){
						EventBus.getDefault().post(new MainSendEvent("2"));	
					}else{
						EventBus.getDefault().post(new MainSendEvent("3"));							
					}
				}
			}
			
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		CheckBox xuanze;
		TextView dianpuname,ziying;
	}
}
