package com.sydenex.youche.ui.shard;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的工具
 */
public class ShareUtil {

	/**
	 * 把图片压缩成PNG字节（微信缩略图），needRecycle为true时回收原图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has read it; with needRecycle true the caller must not
			// touch bmp again.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
