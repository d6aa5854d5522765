/*
 * Forwards a click to rewardChooseChage on the activity, the same path as
 * RewardChangeButtonListener, and holds only the activity reference.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 跟换红包1
 */
final class RewardChangeClickListener implements OnClickListener{
    private final AddAnswerDynamicV2Activity activity;

    RewardChangeClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rewardChooseChage();
    }
}
