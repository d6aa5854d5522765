/*
 * Shows a finished download in its ImageView, decoding placeholderRes when the bitmap is null, and
 * hides the progress bar if one was given.
 */
package com.sydenex.youche.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageViewCallback implements ImageCallback {
	private final Context context;
	private final int placeholderRes;
	private final ImageView imageView;
	private final ProgressBar progressBar;

	ImageViewCallback(Context context, int placeholderRes, ImageView imageView, ProgressBar progressBar) {
		this.context = context;
		this.placeholderRes = placeholderRes;
		this.imageView = imageView;
		this.progressBar = progressBar;
	}

	/**
	 * Runs on ResultHandler's Looper thread, which must be the UI thread for these view calls to
	 * be allowed.
	 */
	@Override
	public void onImageLoaded(Bitmap value, String key) {
		if (value == null) {
			value = BitmapFactory.decodeResource(context.getResources(),placeholderRes);
		}
		imageView.setImageBitmap(value);
		if (progressBar != null){
			progressBar.setVisibility(ProgressBar.GONE);
		}
	}
	
	
}
