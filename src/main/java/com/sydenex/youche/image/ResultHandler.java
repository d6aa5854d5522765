/*
 * Hands a download task's bitmap to its callback on the thread whose Looper it was created on,
 * together with the requested URL.
 */
package com.sydenex.youche.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 处理下载完成的消息，回调图片结果
 * 
 */
class ResultHandler extends Handler {

	final ImageFetcher owner;
	private final ImageCallback callback;
	private final String url;

	ResultHandler(ImageFetcher owner, ImageCallback callback, String url) {
		this.owner = owner;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// url is the original request, not the md5 cache name.
		callback.onImageLoaded((Bitmap) message.obj, url);
	}
}
