package com.sydenex.youche.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache
{
  final ImageFetcher owner;

  BitmapLruCache(ImageFetcher imageFetcher, int maxSize)
  {
    super(maxSize);
    owner = imageFetcher;
  }

  @Override
  protected int sizeOf(Object url, Object bitmap){
      // Size in bytes, so maxSize is in bytes too; e.g. a 100x100 ARGB_8888 bitmap is 400 x 100 =
      // 40000.
      return ((Bitmap) bitmap).getRowBytes() * ((Bitmap) bitmap).getHeight();
  }
}
