/*
 * Removes the first selected model and redraws the selected cars. The size check makes a tap on an
 * empty first slot do nothing.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CarBrandRemoveFirstListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandRemoveFirstListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.selectedModels.size() > 0) {
			activity.selectedModels.remove(0);
			activity.refreshSelectedCars();
		}
	}
}
