/*
 * Confirm handler: it calls finishWithCars with true, the same call IntentionCarsNoCarListener
 * makes when the no-car view is hidden.
 */
package com.sydenex.youche.activity;

import android.view.View;

class IntentionCarsConfirmListener implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsConfirmListener(IntentionCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithCars(true);
	}
}
