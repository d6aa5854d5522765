/*
 * Shows a download progress message in the loading dialog. It does nothing once the dialog is gone
 * or closed, so updates arriving after the download ends are dropped.
 */
package com.sydenex.youche.util;

import android.content.Context;

import com.sydenex.youche.view.util.LoadingHandler;

class DownloadProgressRunnable implements Runnable {
	private final LoadingHandler progressView;
	private final String message;
	private final Context context;

	DownloadProgressRunnable(LoadingHandler progressView, String message, Context context) {
		this.progressView = progressView;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		if (progressView.loadingDialog == null || !progressView.loadingDialog.isShowing())
			return;
		progressView.loadingDialog.setMessageMinWidth(message, context);
	}
}
