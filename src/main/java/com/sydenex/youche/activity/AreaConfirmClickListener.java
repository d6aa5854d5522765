/*
 * Confirm button handler for the area selection screen: it calls finishWithSelectedCities with
 * true, the counterpart of the cancel handler's false.
 */
package com.sydenex.youche.activity;

import android.view.View;

class AreaConfirmClickListener implements View.OnClickListener {
	final ChooseAreaSelectionCityActivity activity;

	AreaConfirmClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithSelectedCities(true);
	}
}
