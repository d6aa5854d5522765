/*
 * Removes the second chosen car model only when at least two exist, then redraws through
 * showChooseRewardCarmodel; a third model moves into second place.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 移除第二个车型
 */
final class RemoveSecondCarModelListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    RemoveSecondCarModelListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.carModelDTOs.size() >= 2) {
            activity.carModelDTOs.remove(1);
            activity.showChooseRewardCarmodel();
        }
    }
}
