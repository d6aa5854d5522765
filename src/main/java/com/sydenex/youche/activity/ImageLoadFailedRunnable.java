/*
 * Runs on the UI thread after a failed download: it dismisses the loading dialog and shows the
 * activity's defaultImageRes in the photo view.
 */
package com.sydenex.youche.activity;

import uk.co.senab.photoview.PhotoView;

class ImageLoadFailedRunnable implements Runnable {
    final ImageDownloadCallback callback;
	private final PhotoView photoView;

	ImageLoadFailedRunnable(ImageDownloadCallback callback, PhotoView photoView) {
		this.callback = callback;
		this.photoView = photoView;
	}

	@Override
	public void run() {
		callback.activity.loadingDialog.dismiss();
		photoView.setImageResource(callback.activity.defaultImageRes);
	}
}
