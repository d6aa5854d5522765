/*
 * Opens the activity's exit confirmation with true; the back button passes false for the "Modify
 * the car" case.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CarBrandMoreListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandMoreListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit(true);
	}
}
