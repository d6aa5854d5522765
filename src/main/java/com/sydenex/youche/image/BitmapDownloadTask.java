package com.sydenex.youche.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.sydenex.youche.util.LogUtil;

/**
 * 将生成的图片通过handler发送到主线程
 * 
 */
class BitmapDownloadTask implements Runnable {
	final ImageFetcher fetcher;
	private final String url;
	private final String cachePath;
	private final Context context;
	private final Handler handler;//主线程Handler
	private final int placeholderRes;//下载失败时使用的图片资源

	BitmapDownloadTask(ImageFetcher fetcher, String url,
			String cachePath,Context context, int placeholderRes, Handler handler) {
		this.fetcher = fetcher;
		this.url = url;//url
		this.cachePath = cachePath;//缓存文件名
		this.context = context;
		this.placeholderRes = placeholderRes;
		this.handler = handler;
	}

	/*
	 * 下载线程
	 */
	@Override
	public void run() {
		// 打印日志提示
		LogUtil.logDebug("图片下载", "有一个新的下载开始->"+ url);
		// The file is saved before the placeholder substitution, so a failed download never writes
		// the placeholder to disk.
		Bitmap bitmap = fetcher.downloadBitmap(url);//在ImageFetcher封装方法
		//将下载的图片放入文件夹中
		ImageFileUtils.saveBitmapIfAbsent(ImageFileUtils.getImageDir(),cachePath,bitmap,url);
		boolean downloaded = bitmap != null;
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					placeholderRes);
		// The placeholder is not put in the memory cache, so a later lookup fetches the real image again.
		Message msg = handler.obtainMessage();//把图片发送到主线程
		msg.obj = bitmap;
		handler.sendMessage(msg);
		//将图片放入缓存中，下一次判断"getFromMemory"地址，如果有就直接加载
		if (downloaded)
			fetcher.putToMemory(cachePath, bitmap);
	}
}
