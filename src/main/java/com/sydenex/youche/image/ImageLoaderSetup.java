/*
 * Holds the shared Universal Image Loader instance and its default display options, and configures
 * it through init. init must run before imageLoader displays anything. The defaults cache in
 * memory and on disk, stretch each image to exactly fit its view, and decode as RGB_565 at 2 bytes
 * per pixel. One stub drawable is shown while loading, for an empty URI, and on failure.
 */
package com.sydenex.youche.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sydenex.youche.R;

/**
 * 加载器 设置图片缓存
 */
public final class ImageLoaderSetup {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.image_default_stub).showImageForEmptyUri(R.drawable.image_default_stub).showImageOnFail(R.drawable.image_default_stub).build();

	/**
	 * The two arguments are the largest width and height of a picture saved to the disk cache.
	 * 2097152 is 2 MB (2*1024*1024) and 5242880 is 5 MB.
	 */
	public static void init(Context context, int maxDiskImageWidth, int maxDiskImageHeight) {
		// Images in memory are decoded no larger than 480x800 and held by weak references, so the
		// VM may drop them. The disk cache keeps at most 100 files, written as JPEG at quality 75.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(maxDiskImageWidth, maxDiskImageHeight, Bitmap.CompressFormat.JPEG, 75, null)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(2097152).discCacheSize(5242880).discCacheFileCount(100).defaultDisplayImageOptions(displayOptions).build();
		// getInstance returns the same singleton held in imageLoader, so this configures that
		// field too.
		ImageLoader.getInstance().init(configuration);
	}
}
