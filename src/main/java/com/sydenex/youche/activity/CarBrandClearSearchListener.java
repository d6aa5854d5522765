/*
 * Clear button of the brand search box. It empties the search text, hides itself and closes the
 * models drawer if open, so later brand taps index mSourceDateList again.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CarBrandClearSearchListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandClearSearchListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mSearchEditText.setText("");
		activity.mCloseSearchImg.setVisibility(View.GONE);
		if (activity.mDrawerLayout.isDrawerOpen(activity.mCarsListView)) {
			activity.mDrawerLayout.closeDrawers();
		}
	}
}
