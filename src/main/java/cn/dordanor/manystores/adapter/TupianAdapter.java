/*
 * Keeps its own list of pictures and shows one cell more than it holds while it is under max.
 * getItem returns null for that extra cell, and getView draws it as the add cell with tupian_add.
 * Bitmaps are drawn directly. Any other item is treated as a path: it gets Consts.img_url in front
 * unless it already starts with "http", and the shared ToolApplication.bitmapUtils loads it.
 * addPic and removePic change the list and redraw the grid.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of up to max pictures. Items are Bitmaps (picked pictures) or Strings (server
 * image paths). While fewer than max are held, the last cell is the "add picture" cell.
 */
public class TupianAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The upper bound on held pictures; with max 0 even an empty adapter shows no cells.
	 */
	private int max;
	/** A copy: callers remove from their own list and from this one at the same index. */
	private List<Object> pics = new ArrayList<Object>();

	public TupianAdapter(Context context, int max) {
		this.context = context;
		this.max = max;
	}

	public TupianAdapter(Context context, int max, List<?> pics) {
		this(context, max);
		if (pics != null) {
			// A list longer than max is kept whole; the grid then shows all of its pictures and no
			// add cell.
			this.pics.addAll(pics);
		}
	}

	public boolean isReachMax() {
		// True from max pictures upward, for example 3 of 3, which also hides the add cell.
		return pics.size() >= max;
	}

	public void addPic(Bitmap bitmap) {
		// A null bitmap or a full grid makes this call do nothing, so this method never grows the
		// list past max.
		if (bitmap != null && !isReachMax()) {
			pics.add(bitmap);
			notifyDataSetChanged();
		}
	}

	public void removePic(int position) {
		// Out-of-range positions, including the add cell's index, are ignored.
		if (position >= 0 && position < pics.size()) {
			pics.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// With max 3, two pictures give 3 cells, the one at index 2 being the add cell; three
		// pictures give 3 cells and no add cell.
		return isReachMax() ? pics.size() : pics.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < pics.size() ? pics.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tupian, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.tupian_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object pic = getItem(position);
		if (pic == null) {
			holder.image.setImageResource(R.drawable.tupian_add);
		} else if (pic instanceof Bitmap) {
			holder.image.setImageBitmap((Bitmap) pic);
		} else {
			String path = pic.toString();
			// Paths starting with "https" also pass this check unchanged, since they start with
			// "http".
			if (!path.startsWith("http")) {
				path = Consts.img_url + path;
			}
			ToolApplication.bitmapUtils.display(holder.image, path);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
