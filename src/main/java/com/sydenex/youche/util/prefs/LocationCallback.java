/*
 * Converts the place names from a location lookup into numeric region codes and passes them to
 * WeiboLoginHandler.submitLocation. Each lookup uses a longer prefix of the names, so the lower
 * levels are resolved under their parents.
 */
package com.sydenex.youche.util.prefs;

import com.sydenex.youche.util.LocationInfoCallback;
import com.sydenex.youche.util.RegionBrandData;

class LocationCallback implements LocationInfoCallback {
    final WeiboLoginHandler handler;

    LocationCallback(WeiboLoginHandler handler) {
        this.handler = handler;
    }

    public void OnGetLoactionInfo(String[] arg0, String arg1, String arg2) {
		int pid = RegionBrandData.findRegionCodeChecked(
                handler.activity, new String[] { arg0[0] });
		int cid = RegionBrandData.findRegionCodeChecked(
                handler.activity, new String[] { arg0[0], arg0[1] });
		int xid = RegionBrandData.findRegionCodeChecked(
                handler.activity, new String[] { arg0[0], arg0[1], arg0[2] });
		// The codes are joined with commas in the order parent to child. For example, codes 3, 45
		// and 612 become "3,45,612".
		String location = pid + "," + cid + "," + xid;
        handler.submitLocation(location);
	}
}
