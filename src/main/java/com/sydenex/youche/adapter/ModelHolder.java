package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a model row, refilled on every bind.
 */
class ModelHolder {
	public ImageView imageView;
	public TextView nameView;
	public TextView priceView;
	final ModelAdapter adapter;

	ModelHolder(ModelAdapter adapter) {
		this.adapter = adapter;
	}

}
