/*
 * Shows a list of image URLs in a pager, one full-size ImageView per page loaded through
 * ImageLoader. A counter label tracks the selected page. Tapping any page closes the screen.
 */
package cn.dordanor.manystores.utils.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen image viewer: extras "images" (full URLs) and "position" (the one shown first);
 * swipe between them, tap to close. "isDelete" is sent by every caller as true (view only).
 */
public class PreviewOnlyActivity extends Activity {
	private ArrayList<String> images;
	private TextView index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_only);
		images = getIntent().getStringArrayListExtra("images");
		// A missing extra gives an empty pager and a blank counter instead of a crash.
		if (images == null) {
			images = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		index = (TextView) findViewById(R.id.preview_index);
		ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so this identity test is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PreviewOnlyActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(images.get(position), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The view must be added to the container before it is returned, or the pager
				// would have a key with nothing shown.
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages that leave the pager's window are removed and are rebuilt, and their
				// images loaded again, when they come back.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// An out-of-range position is ignored, and the first page shows.
		if (position >= 0 && position < images.size()) {
			pager.setCurrentItem(position, false);
		}
		// The listener does not fire when the selected page does not change, as with position 0,
		// so the counter is set here directly.
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// The counter is one-based: position 2 of 5 images shows "3/5".
		index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
	}
}
