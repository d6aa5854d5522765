/*
 * Receives a located region, looks up its region code from the first two region names, and saves
 * the code, the second name, the save type and the region name through UserPrefsHelper.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.util.LocationInfoCallback;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;

class LocationCallback implements LocationInfoCallback {
    final HomeActivityV2 homeActivity;

    LocationCallback(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void OnGetLoactionInfo(
            final String[] regions,
            final String regionNamer, final String saveType) {
        // regions must hold at least two entries, or the indexing throws.
        int code = RegionBrandData.findRegionCode(homeActivity.mContext, new String[]{regions[0],
                regions[1]});
        UserPrefsHelper.saveLocation(code,
                regions[1], saveType, regionNamer,
                homeActivity.mContext);
    }
}
