/*
 * Handles one location fix: passes region names and coordinates to the helper's callback when one
 * is set, then uploads the coordinates and calls stopLocation whether or not a callback exists.
 */
package com.sydenex.youche.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {

	final LocationHelper locationHelper;

	public LocationReceiver(LocationHelper helper) {
		locationHelper = helper;

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes of any type other than GPS or network skip the callback but still reach the upload
		// below.
		if (locationHelper.callback != null) {
			LogUtil.logInfoTagged("经纬度", location.getLongitude() + "《－－》"
					+ location.getLatitude());
			// GPS fixes fill the first slot with the city rather than the province.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				String[] regionNames = { location.getCity(),
						location.getCity(), location.getDistrict() };
				locationHelper.callback.OnGetLoactionInfo(regionNames,
						location.getLatitude() + "", location.getLongitude()
								+ "");
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				String[] regionNames = { location.getProvince(),
						location.getCity(), location.getDistrict() };
				locationHelper.callback.OnGetLoactionInfo(regionNames,
						location.getLatitude() + "", location.getLongitude()
								+ "");
			}
		}

		// Runs whether or not a callback exists, with latitude first, as in the callback.
		locationHelper.uploadLocation(location.getLatitude() + "",
				location.getLongitude() + "");
		locationHelper.stopLocation();
	}

}
