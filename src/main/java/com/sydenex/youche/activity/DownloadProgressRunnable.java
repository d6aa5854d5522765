/*
 * Runs on the UI thread and sets the loading dialog's text to the message followed by the
 * percentage; for example, a progress of 40 appends "40%".
 */
package com.sydenex.youche.activity;

class DownloadProgressRunnable implements Runnable {
    final ImageDownloadCallback callback;
	private final String message;
	private final int progress;

	DownloadProgressRunnable(ImageDownloadCallback callback, String message, int progress) {
		this.callback = callback;
		this.message = message;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.loadingDialog.setMessage(message + progress + "%");
	}
}
