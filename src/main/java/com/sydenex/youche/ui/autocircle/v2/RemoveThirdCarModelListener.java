/*
 * Removes the third car model only when the list holds exactly three, then redraws through
 * showChooseRewardCarmodel so the shown models match the list.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 移除第三个车型
 */
final class RemoveThirdCarModelListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    RemoveThirdCarModelListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.carModelDTOs.size() == 3) {
            activity.carModelDTOs.remove(2);
            activity.showChooseRewardCarmodel();
        }
    }
}
