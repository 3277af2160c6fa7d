/*
 * Keeps an owned list of items and shows each one as an image cell inflated from
 * item_published_grida. The append and insert methods change the list but do not refresh the view,
 * so callers change the data and then call updateAdapter. getView binds each cell by passing the
 * item's toString value to the shared bitmapUtils loader.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;

import java.util.ArrayList;
import java.util.List;

public class ToPianAdapter<T> extends BaseAdapter{
	
	/** 存放数据源 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
    private Context context;  
	
	public ToPianAdapter(Context context)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 获取用于更新的数据结构
	 * 
	 * @return 数据源
	 */
	public List<T> getAdapterData()
	{
		// Returns the live list rather than a copy, so callers who edit it change what the adapter
		// shows once it is notified.
		return objects;
	}
	
	/**
	 * 动态添加一个数据结构
	 * 
	 * @param t
	 * @param clearOldData
	 *            ==true 添加前先清除所有旧数据， ==false 不清除旧数据
	 */
	public void appendData(T t, boolean clearOldData)
	{
		// A null item is ignored entirely, and the old data is then kept even when clearOldData is
		// true.
		if (t != null)
		{
			if (clearOldData)
			{
				objects.clear();
			}
			objects.add(t);
		}

	}
	
	/**
	 * 动态添加一组数据结构
	 * 
	 * @param alist
	 * @param clearOldData
	 *            ==true 添加前先清除所有旧数据， ==false 不清除旧数据
	 */
	public void addendData(List<T> alist, boolean clearOldData)
	{
		if (alist != null)
		{
			if (clearOldData)
			{
				objects.clear();
			}
			// No notifyDataSetChanged here; the list view sees the change only after
			// updateAdapter.
			objects.addAll(alist);
		}

	}

	public void appendDataTop(T t, boolean clearOldData)
	{
		if (t != null)
		{
			if (clearOldData)
			{
				objects.clear();
			}
			objects.add(0, t);
		}

	}
	
	public void addendDataTop(ArrayList<T> alist, boolean clearOldData)
	{
		if (alist != null)
		{
			if (clearOldData)
			{
				objects.clear();
			}
			// The whole list goes in front and keeps its order. Adding [a, b] to [c] gives [a, b,
			// c].
			objects.addAll(0, alist);
		}
		
	}
	
	/**
	 * 更新
	 */
	public void updateAdapter()
	{
		notifyDataSetChanged();
	}

	/**
	 * 清空数据源
	 */
	public void clearAdapter()
	{
		// Only empties the data; updateAdapter must follow before the list view shows the empty
		// state.
		objects.clear();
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
		// Ids are plain positions, so they shift when items are inserted at the top.
		return position;
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_published_grida, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		T t = getItem(position);
		initializeViews((T)t, holder);
		return convertView;
	}
	
	private void initializeViews(T object, ViewHolder holder) {
		// The item's toString result is used as the image source, so T must render as something
		// the bitmap loader can display.
		ToolApplication.bitmapUtils.display(holder.itemGridaImage, object.toString());
	}
	
	protected class ViewHolder
	{
		private ImageView itemGridaImage;
		
		public ViewHolder(View view)
		{
			itemGridaImage = (ImageView) view.findViewById(R.id.item_grida_image);
		}
	}

}
