/*
 * Forwards a click to the activity's rewardChooseChage, the same call RewardChangeClickListener
 * makes, so both controls share one path.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 更换红包2
 */
final class RewardChangeButtonListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    RewardChangeButtonListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rewardChooseChage();
    }
}
