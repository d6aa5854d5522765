/*
 * Runs after a successful download and decodes the file at localPath, scaled to the screen size,
 * into the photo view. A decoded bitmap is also cached under localPath and marks the activity as
 * loaded. If decoding fails, the view falls back to defaultImageRes. The loading dialog is closed
 * in both cases.
 */
package com.sydenex.youche.activity;

import android.util.DisplayMetrics;

import com.sydenex.youche.huanxin.notification.ImageCache;
import uk.co.senab.photoview.PhotoView;
import com.easemob.util.ImageUtils;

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
		// The screen's pixel width and height are the target size, so the bitmap is scaled to the
		// display rather than decoded at full resolution.
		callback.activity.currentBitmap = ImageUtils.decodeScaleImage(callback.activity.localPath, screenWidth, screenHeight);

		// Null means the file could not be decoded; in that case nothing is cached and loaded
		// keeps its earlier value.
		if (callback.activity.currentBitmap == null) {
			photoView.setImageResource(callback.activity.defaultImageRes);
		} else {
			photoView.setImageBitmap(callback.activity.currentBitmap);
		
			ImageCache.getInstance().putBitmap(callback.activity.localPath, callback.activity.currentBitmap);
			callback.activity.loaded = true;
		}
		if (callback.activity.loadingDialog != null) {
			callback.activity.loadingDialog.dismiss();
		}
		
	}
}
