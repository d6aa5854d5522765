/*
 * Cancel handler: it calls finishWithCars with false, where the confirm handler passes true.
 */
package com.sydenex.youche.activity;

import android.view.View;

class IntentionCarsCancelListener implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsCancelListener(IntentionCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithCars(false);
	}
}
