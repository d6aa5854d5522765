package com.sydenex.youche.activity;

import android.util.DisplayMetrics;

import com.sydenex.youche.huanxin.cache.ImageCache;
import com.sydenex.youche.view.photoview.PhotoView;
import com.easemob.util.ImageUtils;

/**
 * Decodes the downloaded file scaled to the screen size. Only a successful decode is cached and
 * marks the activity as loaded.
 */
class ImageLoadedRunnable implements Runnable {
    final ImageDownloadCallback callback;
	private final PhotoView photoView;

	ImageLoadedRunnable(ImageDownloadCallback callback, PhotoView photoView) {
		this.callback = callback;
		this.photoView = photoView;
	}

	@Override
	public void run() {
		DisplayMetrics metrics = new DisplayMetrics();
		callback.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		callback.activity.bitmap = ImageUtils.decodeScaleImage(callback.activity.photoPath, screenWidth, screenHeight);

		if (callback.activity.bitmap == null) {
			// A decode that returns null leaves the placeholder and does not set loaded.
			photoView.setImageResource(callback.activity.placeholderRes);
		} else {
			photoView.setImageBitmap(callback.activity.bitmap);
		
			ImageCache.getInstance().put(callback.activity.photoPath, callback.activity.bitmap);
			callback.activity.loaded = true;
		}
		// The dialog is null-checked here but not in the failure and progress runnables.
		if (callback.activity.progressDialog != null) {
			callback.activity.progressDialog.dismiss();
		}
		
	}
}
