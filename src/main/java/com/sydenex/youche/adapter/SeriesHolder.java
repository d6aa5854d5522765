package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a series row; containerLayout is refilled on every bind.
 */
class SeriesHolder {
	public ImageView imageView;
	public TextView nameView;
	public LinearLayout containerLayout;
	final ExpandableSeriesAdapter adapter;

	SeriesHolder(ExpandableSeriesAdapter adapter) {
		this.adapter = adapter;
	}

}
