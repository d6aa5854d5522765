package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a contact row, cached in its tag.
 */
class CarHolder {
  ImageView imageView;
  TextView titleView;
  ImageView badgeView;
  final CarListAdapter adapter;
  CarHolder(CarListAdapter adapter) {
    this.adapter = adapter;
  }
}
