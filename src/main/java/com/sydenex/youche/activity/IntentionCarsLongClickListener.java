/*
 * Long press on a car tag: it opens the options for that tag's text through showCarOptions and
 * returns false, so the press stays unconsumed.
 */
package com.sydenex.youche.activity;

import android.view.View;

class IntentionCarsLongClickListener implements View.OnLongClickListener {
	final IntentionCarsActivity activity;

	private final String text;

	IntentionCarsLongClickListener(IntentionCarsActivity activity,
			String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showCarOptions(text);
		return false;
	}
}
