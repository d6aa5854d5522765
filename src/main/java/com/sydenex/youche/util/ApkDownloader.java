package com.sydenex.youche.util;

import android.content.Context;

import com.sydenex.youche.view.util.LoadingHandler;

/**
 * 下载安装包
 */
public class ApkDownloader {

	/**
	 * The download thread writes these as bytes arrive. progress and totalLength are byte counts,
	 * and progressText is the last label shown.
	 */
	float progress = 0;
	float totalLength = 0;
	String progressText = "";

	public void download(final String url, LoadingHandler progressView, final Context context) {

		// Reset on each call so a new download does not start from the previous one's counts.
		progress = 0;
		totalLength = 0;
		progressText = "";
		// The download shows a dialog of its own before its thread starts: the caller's handler
		// also serves other loads, whose end closes its dialog.
		progressView = new LoadingHandler(context);
		progressView.handleMessage(progressView.obtainMessage(1));

		downloadFile(url, progressView, context, "/选车顾问.apk", -1);
	}

	/**
	 * 用来下载文件
	 */
	public void downloadFile(String urlPath, LoadingHandler progressView, Context context, String localFileName,
			int position) {
		new DownloadThread(this, urlPath, progressView, localFileName, context).start();
	}
}
