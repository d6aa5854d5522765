package com.sydenex.youche.activity;

import android.view.View;

/**
 * Selects the car for this item, then closes the options popup.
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
		activity.selectCar(text);
		activity.optionsPopup.dismiss();
	}
}
