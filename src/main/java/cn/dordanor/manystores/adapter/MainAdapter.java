/*
 * Fills the home page product grid from a list that is held by reference, so changes to the
 * caller's list show up after the next refresh. Each row gets a square image half the screen wide,
 * a struck-through old price, the current price and a name. The price and the name each fall back
 * to a second field when the first is empty.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

//首页商品adapter
public class MainAdapter extends BaseAdapter{
	
	private Context context;
	private List<Goods> list;
	/**
	 * Recomputed on each getCount call. A null list counts as zero rows.
	 */
	private int count = 0;
	
	public MainAdapter(Context context,List<Goods> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if(list == null){
			count = 0;
		}else{
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main, null);
			holder = new Holder();
			
			holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			// The strike-through flag is set once when the row is inflated and stays on that
			// TextView when it is recycled.
			holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
			
			holder.newprice = (TextView) convertView.findViewById(R.id.newprice);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		//设置ImageView的高宽
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The cast requires the image's parent in item_main to be a LinearLayout.
		LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
		// Makes the image a square about half the screen wide. For example, 1080 pixels gives
		// (1080 - 10) / 2 = 535 for both height and width.
		width = (width - 10)/2;
		para1.height = width;
		para1.width = width;
		
		holder.image.setLayoutParams(para1);
		
		// The "".equals check comes first and is false for null, so a null URL still falls through
		// to the null test and gets the default drawable.
		if("".equals(list.get(position).getImgUrl()) || list.get(position).getImgUrl() == null){
			holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
		}else{
			// A relative image path is joined to Consts.img_url, and a new BitmapUtils is created
			// on each bind.
			new BitmapUtils(context).display(holder.image, Consts.img_url + list.get(position).getImgUrl());
		}
		
		// Only an empty old price becomes ￥0. Any other value is prefixed with ￥ as it stands.
		holder.oldprice.setText("".equals(list.get(position).getOldPrice()) ? "￥0" : "￥" + list.get(position).getOldPrice());
		// If price is empty or null, goodsPrice is shown instead, and an empty goodsPrice shows
		// ￥0.
		if("".equals(list.get(position).getPrice()) || list.get(position).getPrice() == null){
			holder.newprice.setText("".equals(list.get(position).getGoodsPrice()) ? "￥0" : "￥" + list.get(position).getGoodsPrice() );
		}else{
			holder.newprice.setText("".equals(list.get(position).getPrice()) ? "￥0" : "￥" + list.get(position).getPrice());	
		}
		
		// Uses the title, then goodsName, then an empty string. Setting text in every case keeps a
		// recycled row from showing the previous product's name.
		if(!"".equals(list.get(position).getTitle()) && list.get(position).getTitle() != null){
			holder.name.setText(list.get(position).getTitle());
		}else if(!"".equals(list.get(position).getGoodsName()) && list.get(position).getGoodsName() != null){
			holder.name.setText(list.get(position).getGoodsName());
		}else{
			holder.name.setText("");
		}
		
		return convertView;
	}
	
	static class Holder{
		TextView oldprice,newprice,name;
		ImageView image;
	}

}
