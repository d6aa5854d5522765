/*
 * Process-wide bitmap cache keyed by URL, created lazily under a class lock and capped at an
 * eighth of the maximum heap.
 */
package com.sydenex.youche.huanxin.notification;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache
{
  private static ImageCache instance = null;
  private LruCache cache=null;

  private ImageCache()
  {
	cache = new BitmapLruCache(this,(int)(Runtime.getRuntime().maxMemory()/8));
  }

  public static synchronized ImageCache getInstance()
  {
    if (instance == null)
      instance = new ImageCache();
    return instance;
  }

  public Bitmap getBitmap(String url)
  {
    return (Bitmap) cache.get(url);
  }

  public Bitmap  putBitmap(String url,Bitmap bitmap)
  {
    // Returns the bitmap previously stored under this url, or null.
    return (Bitmap) cache.put(url,bitmap);
  }
  
}
