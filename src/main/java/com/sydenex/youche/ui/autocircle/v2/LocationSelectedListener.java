/*
 * Applies a picked location. The region code is looked up from the name array, the label shows the
 * array's second and third entries, and the pin icon switches to its "on" drawable. The array
 * needs at least three entries, or the indexing throws.
 */
package com.sydenex.youche.ui.autocircle.v2;

import com.sydenex.youche.R;
import com.sydenex.youche.util.LocationInfoCallback;
import com.sydenex.youche.util.RegionBrandData;

/**
 * 点选了位置
 */
final class LocationSelectedListener implements LocationInfoCallback {
    private final AddAnswerDynamicV2Activity activity;

    LocationSelectedListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OnGetLoactionInfo(String[] loaction, String ids, String allPath) {
        this.activity.loactionId = RegionBrandData.findRegionCode(activity.mContext, loaction);
        this.activity.loactionshow.setText(loaction[1] + " " + loaction[2]);
        this.activity.loaction_iv_show.setImageResource(R.drawable.icon_position_on);
    }
}
