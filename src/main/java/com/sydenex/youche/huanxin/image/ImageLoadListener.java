/*
 * Callback contract for image loads: start, integer progress, and completion with a Bitmap.
 */
package com.sydenex.youche.huanxin.image;

import android.graphics.Bitmap;

/**
 * 图片加载监听器
 */
public interface ImageLoadListener {
	public void onStart();
	public void onProgress(int progress);
	public void onComplete(Bitmap bmp);
}
