/*
 * Downloads a thumbnail on a pool thread and passes the bitmap, or null on failure, to the
 * listener on that same thread without caching it.
 */
package com.sydenex.youche.image;

import android.graphics.Bitmap;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.view.dialog.ImageDownloadListener;

/**
 * 这个类是用来下载缩略图然后回调的
 */
class ThumbnailDownloadTask implements Runnable {
	private final String imageUrl;
	private final ImageDownloadListener listener;
	
	/**
	 * 指定初始化
	 * @param imageUrl
	 * @param listener
	 */
	ThumbnailDownloadTask(String imageUrl, ImageDownloadListener listener) {
		this.imageUrl = imageUrl;
		this.listener = listener;
	}

	/**
	 * 控制线程生成
	 */
	@Override
	public void run() {
		String url=imageUrl;
		if (!imageUrl.startsWith("http://")) {
			// 这部分都是用来补充地址，不同的不变部分不同分开储蓄
			url = ImageHelper.imageHost + this.imageUrl + "!small";// 支取小图时候，用到的、
		}
		LogUtil.logDebug("图片下载", "有一个新的下载开始->"+ url);
		Bitmap image = ApplicationController.getDataHelper().downloadBitmap(url);
		listener.downImageOk(image);
	}
	
}
