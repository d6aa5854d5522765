/*
 * Removes the third selected model and redraws the selected cars. With fewer than three chosen,
 * the tap does nothing.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CarBrandRemoveThirdListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandRemoveThirdListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedModels.size() > 2) {
			activity.selectedModels.remove(2);
			activity.refreshSelectedCars();
		}
	}
}
