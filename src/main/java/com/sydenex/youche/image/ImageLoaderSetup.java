package com.sydenex.youche.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.b.d_2;
import com.c.a.b.f;
import com.c.a.b.g;
import com.c.a.b.h;
import com.c.a.b.j;
import com.c.a.b.a.e;

/**
 * 加载器 设置图片缓存
 */
public final class ImageLoaderSetup {
	/**
	 * Shared loader instance and default options; init hands the options to the loader as its
	 * defaults.
	 */
	public static g imageLoader = g.a();
	public static d_2 displayOptions = new f().a(true).b(true).a(e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).a(2130838111).b(2130838111).c(2130838111).a();

	/**
	 * The disk cache arguments are passed through unchanged. 2097152 is 2 MB (2*1024*1024) and
	 * 5242880 is 5 MB.
	 */
	public static void init(Context context, int diskCacheSizePercentage, int diskCacheFileCount) {
		h configuration = new j(context).a(480, 800)
				.a(diskCacheSizePercentage, diskCacheFileCount, Bitmap.CompressFormat.JPEG, 75, null)
				.a(new com.c.a.a.b.a.d()).a(2097152).b(5242880).c(100).a(displayOptions).a();
		g.a().a(configuration);
	}
}
