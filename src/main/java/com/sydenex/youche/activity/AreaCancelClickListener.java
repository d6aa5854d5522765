/*
 * Cancel button handler for the area selection screen: it calls finishWithSelectedCities with
 * false, where the confirm handler passes true.
 */
package com.sydenex.youche.activity;

import android.view.View;

class AreaCancelClickListener implements View.OnClickListener {
	final ChooseAreaSelectionCityActivity activity;

	AreaCancelClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithSelectedCities(false);
	}
}
