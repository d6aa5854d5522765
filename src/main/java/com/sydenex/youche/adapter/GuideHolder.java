package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a guide-price row, refilled on every bind.
 */
class GuideHolder {
	public ImageView imageView;
	public TextView nameView;
	public TextView priceView;
	final GuidePriceAdapter adapter;

	GuideHolder(GuidePriceAdapter adapter) {
		this.adapter = adapter;
	}

}
