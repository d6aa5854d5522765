package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views of an image grid cell, cached in the cell's tag.
 */
public class ImageGridHolder {
  public ImageView imageView;
  public RelativeLayout leftLayout;
  public RelativeLayout rightLayout;
  final ImageGridAdapter adapter;

  public ImageGridHolder(ImageGridAdapter adapter) {
    this.adapter = adapter;
  }
}
