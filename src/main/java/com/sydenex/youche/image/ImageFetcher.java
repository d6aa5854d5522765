/*
 * Caches images in two levels and downloads them in the background. A lookup checks the LRU memory
 * cache, then a file of the same name under ImageFileUtils.getImageDir(). On a miss, displayAsync
 * hands a BitmapDownloadTask to a two-thread pool; the task saves the image to disk and memory and
 * reports back through a ResultHandler. Both caches are keyed by the md5 name of the URL.
 */
package com.sydenex.youche.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.sydenex.youche.R;
import com.sydenex.youche.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher {
	private android.support.v4.util.LruCache memoryCache;
	private ExecutorService executor = null;// 下载线程池

	public ImageFetcher(Context ctx) {
		// The memory limit is an eighth of the heap the VM may use; with a 256 MB maximum that is
		// 33554432.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache =new BitmapLruCache(this,maxSize);
	}

	public Bitmap getFromMemory(String url) {
		return (Bitmap) memoryCache.get(url);
	}

	public Bitmap loadFromCache(String url, Context ctx) {
		Bitmap bp = null;
		// A zero-length file counts as not cached, so it is downloaded again rather than decoded.
		if (getFromMemory(url) != null) {// 如果在主内存中找到了
			bp = getFromMemory(url);// 从主内存中读取
		} else if (ImageFileUtils.isCached(url)&&ImageFileUtils.getCachedFileSize(url)!=0) {// 如果内存中没有，就从磁盘中缓存找
			// A file hit is copied into memory; if the decode returns null, putToMemory ignores it
			// and null is returned.
			bp = ImageFileUtils.decodeFile(url,ctx);
			putToMemory(url,bp);
		}
		return bp;
	}

	public Bitmap displayAsync(String url, ImageCallback cb,
			ImageView imageView, Context ctx, int baseResId) {
		// The same name is passed to the task, so the disk file and memory entry it writes are
		// found by later lookups.
		String name=CommonUtils.md5(url);//结果转码
		Bitmap bp = loadFromCache(name, ctx);//查看缓存
		if (bp == null) {
			// On a miss the view shows the loading placeholder at once and null is returned; the
			// real image arrives later through cb.
			imageView.setImageResource(R.drawable.image_loading_placeholder);//占位置的图片
			// Built on the calling thread, so it binds to that thread's Looper; callers must be on
			// a Looper thread, normally the UI thread.
			Handler result = new ResultHandler(this, cb, url);
			ExecutorService executor = getExecutor();
			BitmapDownloadTask task = new BitmapDownloadTask(this, url, name,ctx,
					baseResId, result);
			executor.execute(task);
		}
		return bp;
	}

	/**
	 * Created on first use with two threads, so at most two downloads run at once and the rest
	 * queue.
	 */
	public ExecutorService getExecutor() {// 返回线程池
		if (executor == null) {// 如果为空首先检测
			synchronized (ExecutorService.class) {// 同步块，锁住线程池
				if (executor == null) {
					executor = Executors.newFixedThreadPool(2);// 固定长度线程池
				}
			}
		}
		return executor;
	}

	// 把图片放入内存缓存
	public void putToMemory(String url, Bitmap value) {
		// Existing entries are never replaced, and null values are ignored.
		if (getFromMemory(url) == null && value != null) {
			memoryCache.put(url, value);
		}
	}

	/**
	 * Returns null for an empty or malformed URL, on any IOException, and when BitmapFactory
	 * cannot decode the response.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		if (url.equals("")) {
			return null;
		}
		URL imageUrl = null;
		try {
			imageUrl = new URL(url);//把url转化了
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		InputStream is = null;
		try {
			HttpURLConnection httpConn = (HttpURLConnection) imageUrl
					.openConnection();
			httpConn.setDoInput(true);
			httpConn.connect();
			is = httpConn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Clears only the memory level; files on disk stay.
	 */
	public void clearCache() {
		memoryCache.evictAll();
	}
}
