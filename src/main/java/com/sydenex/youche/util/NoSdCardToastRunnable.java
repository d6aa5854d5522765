/*
 * Ends a download that cannot proceed without external storage: sends message 0 to the loading
 * handler, then shows a short toast. Toast needs a Looper thread, so this must run on one, such as
 * the main thread.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.widget.Toast;

import com.sydenex.youche.view.util.LoadingHandler;

class NoSdCardToastRunnable implements Runnable {
	private final LoadingHandler progressView;
	private final Context context;

	NoSdCardToastRunnable(LoadingHandler progressView, Context context) {
		this.progressView = progressView;
		this.context = context;
	}

	@Override
	public void run() {
		progressView.sendEmptyMessageWhat(0);
		Toast.makeText(context, "无SD卡，下载失败", Toast.LENGTH_SHORT).show();
	}
}
