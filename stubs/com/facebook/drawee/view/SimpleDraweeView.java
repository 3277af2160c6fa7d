/**
 * Stand-in for Fresco's SimpleDraweeView (Fresco's native pipeline does not start under
 * Robolectric): an ImageView that loads a URI through Universal Image Loader, as the app's other
 * images are loaded, and keeps what it shows when the loader is not set up.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setImageURI(String uriString) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!TextUtils.isEmpty(uriString) && loader.isInited()) {
			loader.displayImage(uriString, this);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		setImageURI(uri == null ? null : uri.toString());
	}
}
