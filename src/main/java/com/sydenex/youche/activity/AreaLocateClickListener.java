/*
 * Handles a tap on the locate control. Until AreaLocationCallback has stored a city name, the tap
 * only shows a short "locating" toast. After that, the tap finishes the activity with that city
 * and its pending region index.
 */
package com.sydenex.youche.activity;

import android.view.View;

import com.sydenex.youche.util.ToastUtil;

class AreaLocateClickListener implements View.OnClickListener {
	final ChooseAreaSelectionCityActivity activity;

	AreaLocateClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null name and an empty name both count as not yet located.
		if (activity.cityName == null || activity.cityName.equals("")) {
			ToastUtil.showToast(activity.context, "定位中……", 0);
		} else {
			activity.finishWithCity(true, activity.pendingIndex,
					activity.cityName);
		}
	}
}
