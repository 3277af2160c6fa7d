/*
 * Edits product reviews in a list, one item_publicpinglun row per goods item, in one of two modes
 * chosen by isHaveSupplementGoods. With "0" or empty each item is an Order.GoodsInfoBean whose
 * text, star rating and picked images are written back into the bean as the user edits. With "1"
 * each item is a SupplementEntity.CommentGoodsInfoBean: its earlier review is shown read-only and
 * the supplement field feeds the bean. Each row's EditText listener reads the row's current
 * position from the field's tag, which getView refreshes before every bind. Image picking goes
 * back to the PublicPinglunActivity that must own this adapter, through request codes 99 and 98.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.PublicPinglunActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.SupplementEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PingJiaAdapter<T> extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<T> objects = new ArrayList<T>();
	/**
	 * Fixed for the adapter's life, so rows never switch between the main-review and supplement
	 * branches, and the main branch need not undo what the supplement branch disables.
	 */
	private String isHaveSupplementGoods;

	public PingJiaAdapter(Context context, String isHaveSupplementGoods) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.isHaveSupplementGoods = isHaveSupplementGoods;
	}

	public List<T> getAdapterData() {
		return objects;
	}

	public void appendData(T entity, boolean isClearOld) {
		if (entity != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.add(entity);
		}
	}

	public void addendData(List<T> data, boolean isClearOld) {
		if (data != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.addAll(data);
		}
	}

	public void appendDataTop(T entity, boolean isClearOld) {
		if (entity != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.add(0, entity);
		}
	}

	/**
	 * Inserts the whole list at the front keeping its order: adding [a, b] to [c] gives [a, b, c].
	 */
	public void addendDataTop(ArrayList<T> data, boolean isClearOld) {
		if (data != null) {
			if (isClearOld) {
				objects.clear();
			}
			objects.addAll(0, data);
		}
	}

	/**
	 * The mutators only change the list; call this afterwards for the ListView to redraw.
	 */
	public void updateAdapter() {
		this.notifyDataSetChanged();
	}

	public void clearAdapter() {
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_publicpinglun, null);
			final ViewHolder viewHolder = new ViewHolder(convertView);
			// 记录EditText所属的条目位置
			viewHolder.supplement.setTag(position);
			// A watcher is attached only when the row is first inflated; it finds its item through
			// this tag rather than a captured position, since the row is later reused for other
			// positions.
			viewHolder.content.setTag(position);
			// Only "1" attaches the supplement watcher; any other value, including empty, attaches
			// the content watcher.
			if (!TextUtils.isEmpty(isHaveSupplementGoods) && isHaveSupplementGoods.equals("1")) {
				viewHolder.supplement.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						Integer pos = (Integer) viewHolder.supplement.getTag();// 取出之前的位置
						((SupplementEntity.CommentGoodsInfoBean) objects.get(pos)).setSupplement(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			} else {
				viewHolder.content.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						Integer pos = (Integer) viewHolder.content.getTag();// 取出之前的位置
						((Order.GoodsInfoBean) objects.get(pos)).setContent(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}
			convertView.setTag(viewHolder);
		}
		((ViewHolder) convertView.getTag()).supplement.setTag(position);
		((ViewHolder) convertView.getTag()).content.setTag(position);
		// Runs after the tags are refreshed, so the setText calls inside fire the watcher against
		// this item and write the item's own text back into it.
		initializeViews((getItem(position)), (ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	@SuppressLint({ "InflateParams", "ShowToast" })
	private void initializeViews(T object, ViewHolder holder, final int itemPosition) {
		// Main-review mode: each edit goes straight into the Order.GoodsInfoBean of this row.
		if (TextUtils.isEmpty(isHaveSupplementGoods) || isHaveSupplementGoods.equals("0")) {// 主评
			holder.supplement.setVisibility(View.GONE);
			holder.content.setBackgroundResource(R.color.app_bg);
			final Order.GoodsInfoBean entity = (Order.GoodsInfoBean) object;
			// The grid reads the bean's own bitmap list, with 4 as the image limit it is given.
			final TupianAdapter adapter = new TupianAdapter(context, 4, entity.getBitmaps());
			holder.tupian.setAdapter(adapter);
			holder.tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> parent, View view, final int position, long arg3) {
					// 记录选取的图片属于哪个条目
					PublicPinglunActivity.position = itemPosition;
					// Both parts together hold only for the last cell while the limit is not
					// reached; that cell starts picking, and every other tap asks to delete that
					// image.
					if (position == (adapter.getCount() - 1)
							&& (!adapter.isReachMax() || position != (adapter.getCount() - 1))) {
						if (adapter.isReachMax()) {

							Toast.makeText(context, "最多上传4张图片！", 0).show();
						} else {
							ShowPickDialog();
						}
					} else {
						final AlertDialog dlgone = new AlertDialog.Builder(context).create();
						View viewone = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
						// The view given to setView is not the one on screen: the content is
						// replaced after show(), so the buttons looked up in viewone are the ones
						// the user sees.
						dlgone.setView(layoutInflater.inflate(R.layout.dialog_shanchu, null));
						dlgone.show();
						dlgone.getWindow().setContentView(viewone);
						TextView queding = (TextView) viewone.findViewById(R.id.queding);
						TextView quxiao = (TextView) viewone.findViewById(R.id.quxiao);
						TextView title = (TextView) viewone.findViewById(com.jude.utils.R.id.title);
						title.setText("确定删除图片");
						quxiao.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dlgone.dismiss();
							}
						});
						queding.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dlgone.dismiss();
								adapter.removePic(position);
								// Removes the same index from the grid adapter and the bean's
								// bitmap list, so the shown images and those saved with the review
								// stay at matching indexes.
								entity.getBitmaps().remove(position);
							}
						});
					}
				}
			});

			holder.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// The cast truncates, so a rating of 3.5 is stored as "3".
					entity.setStarLevel("" + (int) rating);
				}
			});
			// Set after this bean's listener and position, so a recycled row shows this bean's text
			// and stars (the layout's 5 until one is chosen) and the previous bean keeps its own.
			holder.content.setText(entity.getContent());
			// A bean with no star level shows 5 stars; a non-numeric level makes Float.valueOf
			// throw.
			holder.ratingbar.setRating(entity.getStarLevel() == null ? 5 : Float.valueOf(entity.getStarLevel()));
			holder.shangpinname.setText(entity.getGoodsName());
			ToolApplication.bitmapUtils.display(holder.shangpinimage, Consts.img_url + entity.getGoodsPhoto());
		} else {// 追加主评

			// Supplement mode: the earlier review is display-only and only the supplement field is
			// editable.
			holder.supplement.setVisibility(View.VISIBLE);
			holder.content.setBackgroundResource(R.color.white);
			SupplementEntity.CommentGoodsInfoBean entity = (SupplementEntity.CommentGoodsInfoBean) object;
			// An empty image string clears the grid's adapter so a recycled row shows no images.
			if (entity.getCommentInfo().getImages().length() > 0) {
				// One grid cell per comma-separated name, e.g. "a.jpg,b.jpg" gives two cells, with
				// the limit set to that count.
				String[] split = entity.getCommentInfo().getImages().split(",");
				TupianAdapter adapter = new TupianAdapter(context, split.length, Arrays.asList(split));
				holder.tupian.setAdapter(adapter);
			} else {
				holder.tupian.setAdapter(null);
			}

			holder.ratingbar.setRating(Float.valueOf(entity.getCommentInfo().getScore()));
			// Makes the stars display-only so the user cannot change the earlier score.
			holder.ratingbar.setIsIndicator(true);
			holder.content.setEnabled(false);
			try {
				// The stored review is URL-encoded: '+' becomes a space and percent escapes become
				// UTF-8 characters. UTF-8 is always supported, so the catch only logs and leaves
				// the old text.
				holder.content.setText(URLDecoder.decode(entity.getCommentInfo().getContent(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			holder.shangpinname.setText(entity.getGoodsName());
			ToolApplication.bitmapUtils.display(holder.shangpinimage, Consts.img_url + entity.getGoodsPhoto());
		}

	}

	/**
	 * The result arrives in PublicPinglunActivity's onActivityResult: 99 for a gallery pick, 98
	 * for a photo taken by the camera.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(context).setTitle("上传图片")
				// 设置对话框标题
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {// 设置取消按钮
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						((PublicPinglunActivity) context).startActivityForResult(intent, 99);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {// 设置确定按钮
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// 调用系统的拍照功能
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// An output file is named only when external storage is mounted; otherwise
						// the camera intent goes out without EXTRA_OUTPUT.
						if (hasSdcard()) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")));
						}
						((PublicPinglunActivity) context).startActivityForResult(intent, 98);

					}
				}).show();
	}

	/**
	 * Any state but MEDIA_MOUNTED, including read-only mounted, gives false.
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Built once per inflated row and kept in the row's tag, so findViewById runs only on
	 * inflation.
	 */
	protected class ViewHolder {

		private ImageView shangpinimage;
		private TextView shangpinname;
		private EditText content;
		private EditText supplement;
		private NoScrollGridView tupian;
		private RatingBar ratingbar;

		public ViewHolder(View view) {
			shangpinimage = (ImageView) view.findViewById(R.id.shangpinimage);
			shangpinname = (TextView) view.findViewById(R.id.shangpinname);
			content = (EditText) view.findViewById(R.id.content);
			supplement = (EditText) view.findViewById(R.id.supplement);
			tupian = (NoScrollGridView) view.findViewById(R.id.tupian);
			ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
		}

	}

}
