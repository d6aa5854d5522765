package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one section row, stored in the row's tag.
 */
class SectionHolder {
  TextView nameView;
  TextView headerView;
  TextView subtitleView;
  ImageView imageView;
  LinearLayout backgroundLayout;
  final SectionedListAdapter adapter;

  SectionHolder(SectionedListAdapter adapter) {
    this.adapter = adapter;
  }
}
