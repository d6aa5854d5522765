package com.sydenex.youche.activity;

import android.view.View;

/**
 * Removes the car of this item, then closes the options popup.
 */
class IntentionCarsItemClickListener implements View.OnClickListener {
	final IntentionCarsActivity activity;

	private final String text;

	IntentionCarsItemClickListener(IntentionCarsActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		activity.removeTag(text);
		activity.popupWindow.dismiss();
	}
}
