/*
 * Receives the bitmap produced for a requested URL, together with that URL.
 */
package com.sydenex.youche.image;

import android.graphics.Bitmap;

public abstract interface ImageCallback{
	public abstract void onImageLoaded(Bitmap bitmap,String url);
}
