/*
 * Removes the second selected model and redraws. With fewer than two chosen the tap is ignored,
 * and any later model shifts down one slot.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CarBrandRemoveSecondListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandRemoveSecondListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedModels.size() > 1) {
			activity.selectedModels.remove(1);
			activity.refreshSelectedCars();
		}
	}
}
