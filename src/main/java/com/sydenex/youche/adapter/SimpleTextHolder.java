package com.sydenex.youche.adapter;

import android.widget.TextView;

/**
 * Caches the single text view of a SimpleTextAdapter row.
 */
class SimpleTextHolder {
	TextView textView;
	final SimpleTextAdapter adapter;

	SimpleTextHolder(SimpleTextAdapter adapter) {
		this.adapter = adapter;
	}
}
