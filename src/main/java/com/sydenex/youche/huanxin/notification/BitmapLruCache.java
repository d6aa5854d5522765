/*
 * Bounds the image cache by bitmap memory: each entry's size is its row bytes times its height, so
 * maxSize counts bytes rather than entries.
 */
package com.sydenex.youche.huanxin.notification;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache
{
  final ImageCache owner;
  
  BitmapLruCache(ImageCache imageCache, int maxSize)
  {
    super(maxSize);
    owner = imageCache;
  }
  
  protected int bitmapSize(String url, Bitmap bitmap){
	  return bitmap.getRowBytes() * bitmap.getHeight() ;
  }
  
  @Override
  protected int sizeOf(Object url, Object bitmap){
      return bitmapSize((String)url, (Bitmap)bitmap) ;
  }
}
