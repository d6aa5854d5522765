/*
 * Closes the second page of the guide on the my-main layout (yd2, opened by GuideNextClick), after
 * first marking the chehang guide as seen in the user preferences.
 */
package com.sydenex.youche.ui;

import android.view.View;

import com.sydenex.youche.util.UserPrefsHelper;

class ChehangSeenClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    ChehangSeenClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        UserPrefsHelper.markChehangSeen(homeActivity.mContext);
        homeActivity.v2_fragment_my_main_layout_yd2.setVisibility(View.GONE);
    }
}
