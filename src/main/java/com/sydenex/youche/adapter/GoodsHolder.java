package com.sydenex.youche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Row views cached in the row's tag. In grid mode groupView and divider stay null.
 */
class GoodsHolder {
  TextView groupView;
  ImageView imageView;
  View divider;
  TextView salesView;
  ProgressBar progressBar;
  TextView titleView;
  final GoodsAdapter adapter;

  GoodsHolder(GoodsAdapter adapter) {
    this.adapter = adapter;
  }
}
