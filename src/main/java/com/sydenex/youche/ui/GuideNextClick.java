/*
 * Moves the first-run guide on the my-main layout from its first page (yd1) to its second page
 * (yd2), which ChehangSeenClick later hides.
 */
package com.sydenex.youche.ui;

import android.view.View;

class GuideNextClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    GuideNextClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.v2_fragment_my_main_layout_yd1.setVisibility(View.GONE);
        homeActivity.v2_fragment_my_main_layout_yd2.setVisibility(View.VISIBLE);
    }
}
