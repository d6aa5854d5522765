/*
 * Takes a location result and stores it on the area selection activity. The region code looked up
 * from the first two name parts becomes pendingIndex, the second part becomes cityName, and the
 * first three parts are shown in locationText. AreaLocateClickListener reads pendingIndex and
 * cityName later.
 */
package com.sydenex.youche.activity;

import com.sydenex.youche.util.LocationInfoCallback;
import com.sydenex.youche.util.RegionBrandData;

class AreaLocationCallback implements LocationInfoCallback {
	final ChooseAreaSelectionCityActivity activity;

	AreaLocationCallback(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnGetLoactionInfo(String[] local, String lon, String lat) {

		// local must hold at least three entries, since index 2 is read below.
		activity.pendingIndex = RegionBrandData.findRegionCode(activity
				.context, new String[] { local[0], local[1] });
		activity.cityName = local[1];
		activity.locationText.setText(local[0] + " " + local[1] + " "
				+ local[2]);
	}
}
