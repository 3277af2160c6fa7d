/**
 * Stand-in for Fresco's Fresco entry point: Fresco's native image pipeline does not start under
 * Robolectric, so initialize() does nothing; SimpleDraweeView loads through Universal Image Loader.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

	public static void initialize(Context context) {
	}
}
