/*
 * Back button of the brand screen. It first closes the models drawer if that is open. Otherwise it
 * asks for exit confirmation when "from" is "Modify the car", and calls dofinish in every other
 * case.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CarBrandBackListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandBackListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// While the drawer is open, a press only closes the drawer, so leaving takes a second
		// press.
		if (activity.mDrawerLayout.isDrawerOpen(activity.mCarsListView)) {
			activity.mDrawerLayout.closeDrawers();
		} else {
			if (activity.getIntent().hasExtra("from")
					&& activity.getIntent().getStringExtra("from")
					.equals("Modify the car")) {
				activity.confirmExit(false);
			} else {
				activity.dofinish();
			}
		}
	}
}
