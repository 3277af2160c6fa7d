/*
 * Binds a list of brands into item_pinpaifenlei rows, each showing a logo and the brand name. A
 * null list counts as zero rows, so the one-argument constructor yields an empty adapter. getItem
 * and getView read the list directly and are only reached for positions below that count.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Brand;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PinpaiFenleiAdapter extends BaseAdapter{
	private Context context;
	private List<Brand> listData;
	private int count=0;
	public PinpaiFenleiAdapter(Context context){
		this.context=context;
		
	}
	public PinpaiFenleiAdapter(Context context,List<Brand> listData2){
		this.context=context;
		this.listData=listData2;
	}
	@Override
	public int getCount() {
		// count is recomputed on every call, and a null list gives 0 instead of throwing.
		if(listData==null){
			count=0;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pinpaifenlei, null);
			holder = new ViewHolder();
			holder.dianpuimage = (ImageView)convertView.findViewById(R.id.dianpuimage);
			holder.dianpuname = (TextView)convertView.findViewById(R.id.dianpuname);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
        
		// A null or empty image path shows the moren2 drawable; otherwise the path is appended to
		// Consts.img_url and loaded into the view by BitmapUtils.
		if("".equals(listData.get(position).getImgUrl()) || listData.get(position).getImgUrl()==null){
			holder.dianpuimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
		}else{	
			// A new BitmapUtils instance is created for every row bound with an image path.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.dianpuimage, Consts.img_url + listData.get(position).getImgUrl());
		}
		holder.dianpuname.setText(listData.get(position).getBrandName());
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView dianpuimage;
		TextView dianpuname;
	}

}
