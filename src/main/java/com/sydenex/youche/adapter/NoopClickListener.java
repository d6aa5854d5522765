package com.sydenex.youche.adapter;

import android.view.View;

/**
 * Does nothing when clicked; the adapter reference is not used.
 */
class NoopClickListener implements View.OnClickListener {
  final GoodsAdapter adapter;

  NoopClickListener(GoodsAdapter adapter) {
    this.adapter = adapter;
  }

  public void onClick(View view) {
  }
}
